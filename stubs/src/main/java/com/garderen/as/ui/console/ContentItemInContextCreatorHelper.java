// Stand-in for the CMS host: path helper of the console's "new item in context" screens.
package com.garderen.as.ui.console;

public class ContentItemInContextCreatorHelper {
	/** The path with one leading and no trailing slash; defaultPath when the path is empty. */
	public static String normalizePath(String path, String defaultPath) {
		if (path == null || path.trim().length() == 0) {
			return defaultPath;
		}
		String normalized = "/" + path.trim().replaceAll("/+", "/").replaceAll("^/|/$", "");
		return normalized;
	}
}
