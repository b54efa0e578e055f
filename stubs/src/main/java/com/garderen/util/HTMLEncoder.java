// Stand-in for the CMS host: escapes text for HTML, XML and JavaScript string literals.
package com.garderen.util;

import org.springframework.web.util.HtmlUtils;
import org.springframework.web.util.JavaScriptUtils;

public class HTMLEncoder {
	public static String encode(String s) {
		return s == null ? null : HtmlUtils.htmlEscape(s);
	}

	public static String encodeXML(String s) {
		return encode(s);
	}

	public static String encodeJavaScript(String s) {
		return s == null ? null : JavaScriptUtils.javaScriptEscape(s);
	}
}
