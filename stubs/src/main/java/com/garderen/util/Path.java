// Stand-in for the CMS host: path helpers.
package com.garderen.util;

public class Path {
	/** The path with '/' separators, no doubled or trailing separator: "a\\b//c/" gives "a/b/c". */
	public static String normalize(String path) {
		if (path == null) {
			return null;
		}
		String p = path.replace('\\', '/').replaceAll("/{2,}", "/");
		return p.length() > 1 && p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
	}
}
