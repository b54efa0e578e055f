// Stand-in for the CMS host: small string helpers.
package com.garderen.as.common.util;

public class StringUtil {

	/** True for null and for a value whose text is empty. */
	public static boolean isEmpty(Object s) {
		return s == null || s.toString().length() == 0;
	}

	public static String htmlUnescape(String s) {
		if (s == null) {
			return null;
		}
		return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&");
	}

	/** A non-empty token of letters, digits and the given extra characters that does not start with a digit. */
	public static boolean isValidXmlToken(String token, String extraChars) {
		if (token == null || token.length() == 0 || Character.isDigit(token.charAt(0))) {
			return false;
		}
		for (char c : token.toCharArray()) {
			if (!Character.isLetterOrDigit(c) && extraChars.indexOf(c) < 0) {
				return false;
			}
		}
		return true;
	}
}
