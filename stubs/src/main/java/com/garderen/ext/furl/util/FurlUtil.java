// Stand-in for the CMS host: friendly URL helpers.
package com.garderen.ext.furl.util;

public class FurlUtil {
	/** The path after the application context: "http://host/app/a/b?x" and "/app/a/b" give "/a/b". */
	public static String getRelativePath(String url) {
		String path = url.replaceFirst("^[a-zA-Z][a-zA-Z0-9+.-]*://[^/]*", "").replaceFirst("[?#].*$", "");
		int slash = path.indexOf('/', 1);
		return slash < 0 ? "/" : path.substring(slash);
	}
}
