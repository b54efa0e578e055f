// Stand-in for the CMS host: the older API's name for static files; its type is the repository's static-file type.
package com.garderen.cms.client.javabean;

import com.garderen.as.client.common.ref.ObjectTypeRef;

public class StaticFile {
	public static final ObjectTypeRef TYPE = com.garderen.as.client.javabean.StaticFile.getTypeObjectTypeRef();
}
