// Stand-in for the CMS host: escapes and unescapes the five HTML/XML special characters.
package com.garderen.wcm.util;

public class StringUtility {
	public static String escapeHTML(String text) {
		if (text == null) {
			return null;
		}
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
	}

	public static String unescapeHTML(String text) {
		if (text == null) {
			return null;
		}
		return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'").replace("&apos;", "'").replace("&amp;", "&");
	}
}
