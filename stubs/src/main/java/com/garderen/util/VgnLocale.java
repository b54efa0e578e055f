// Stand-in for the CMS host: the locale a console request works in.
package com.garderen.util;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

public class VgnLocale {
	/** The request's locale (from its Accept-Language header). */
	public static Locale getLocale(HttpServletRequest request) {
		return request.getLocale();
	}
}
