// Stand-in for the CMS host: tells the host's own (system) content types, kept under /System, from the others.
package com.garderen.as.ui.common.util.managedobject;

import com.garderen.as.client.javabean.ContentType;

public class ContentTypeCatalog {
	private static final ContentTypeCatalog INSTANCE = new ContentTypeCatalog();

	public static ContentTypeCatalog getContentTypeCatalogInstance() {
		return INSTANCE;
	}

	public boolean isSystemContentType(ContentType type) {
		String path = type.getLogicalPath();
		return path != null && (path.equals("/System") || path.startsWith("/System/"));
	}
}
