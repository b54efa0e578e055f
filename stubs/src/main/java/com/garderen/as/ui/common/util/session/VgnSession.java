// Stand-in for the CMS host: one named console session, kept as prefixed attributes of the HTTP session.
package com.garderen.as.ui.common.util.session;

import javax.servlet.http.HttpSession;

public class VgnSession {
	private final HttpSession httpSession;
	private final String prefix;

	VgnSession(HttpSession httpSession, String key) {
		this.httpSession = httpSession;
		this.prefix = VgnSessionMgr.SESSION_KEY + "." + key + ".";
	}

	public Object getAttribute(String name) {
		return httpSession.getAttribute(prefix + name);
	}

	public void setAttribute(String name, Object value) {
		httpSession.setAttribute(prefix + name, value);
	}

	public void removeAttribute(String name) {
		httpSession.removeAttribute(prefix + name);
	}
}
