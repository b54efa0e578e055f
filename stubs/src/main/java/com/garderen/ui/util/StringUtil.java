// Stand-in for the CMS host: the new console's string helpers.
package com.garderen.ui.util;

import org.springframework.web.util.HtmlUtils;

public class StringUtil {
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static String htmlUnescape(String s) {
		return s == null ? null : HtmlUtils.htmlUnescape(s);
	}
}
