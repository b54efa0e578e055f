// Stand-in for the CMS host: tells the kind of an object from its 40-character id's suffix.
package com.garderen.as.common.util;

import com.garderen.cms.client.common.CMSException;
import com.garderen.cms.client.common.ObjectId;

public class ObjectIdUtil {

	private static boolean is(Object id, String suffix) {
		return id != null && id.toString().length() == 40 && id.toString().endsWith(suffix);
	}

	public static boolean isProject(String id) throws CMSException {
		return is(id, "PROJ");
	}

	public static boolean isProject(ObjectId id) {
		return is(id, "PROJ");
	}

	public static boolean isStaticFile(String id) {
		return is(id, "STFL");
	}

	public static boolean isStaticFile(ObjectId id) {
		return is(id, "STFL");
	}

	public static boolean isRecord(String id) {
		return is(id, "RCRD");
	}

	public static boolean isWfDefinition(String id) {
		return is(id, "WFPT");
	}
}
