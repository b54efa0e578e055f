// Stand-in for the CMS host: string helpers.
package com.garderen.util;

import org.springframework.web.util.HtmlUtils;

public class StringUtil {
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static String htmlUnescape(String s) {
		return s == null ? null : HtmlUtils.htmlUnescape(s);
	}

	/** True if the name is letters, digits and the extra characters, and does not start with a digit. */
	public static boolean isValidXmlToken(String name, String extraChars) {
		if (isEmpty(name) || Character.isDigit(name.charAt(0))) {
			return false;
		}
		for (char c : name.toCharArray()) {
			if (!Character.isLetterOrDigit(c) && extraChars.indexOf(c) < 0) {
				return false;
			}
		}
		return true;
	}
}
