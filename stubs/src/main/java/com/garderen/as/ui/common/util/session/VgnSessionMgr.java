// Stand-in for the CMS host: finds and creates the console session named by the request's VgnSessionKey.
package com.garderen.as.ui.common.util.session;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class VgnSessionMgr {
	public static final String SESSION_KEY = "VgnSessionKey";
	private static final String DEFAULT_KEY = "default";

	/** Makes the session named by the request parameter the active one for this request. */
	public static void setupActiveSession(HttpServletRequest request) {
		String key = request.getParameter(SESSION_KEY);
		if (key != null && key.length() > 0) {
			request.setAttribute(SESSION_KEY, key);
		}
	}

	public static String getSessionKey(HttpServletRequest request) {
		String key = (String) request.getAttribute(SESSION_KEY);
		if (key == null) {
			key = request.getParameter(SESSION_KEY);
		}
		return key == null || key.length() == 0 ? DEFAULT_KEY : key;
	}

	public static VgnSession getSession(HttpServletRequest request, boolean create) {
		HttpSession httpSession = request.getSession(create);
		if (httpSession == null) {
			return null;
		}
		String key = getSessionKey(request);
		if (httpSession.getAttribute(SESSION_KEY + "." + key) == null) {
			if (!create) {
				return null;
			}
			httpSession.setAttribute(SESSION_KEY + "." + key, Boolean.TRUE);
		}
		return new VgnSession(httpSession, key);
	}

	public static VgnSession createSession(HttpServletRequest request, boolean makeActive) {
		if (makeActive) {
			request.setAttribute(SESSION_KEY, getSessionKey(request));
		}
		return getSession(request, true);
	}
}
