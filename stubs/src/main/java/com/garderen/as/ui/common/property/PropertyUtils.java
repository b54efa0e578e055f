// Stand-in for the CMS host: finds a request's property page (a Struts form bean under its page key) and its attributes.
package com.garderen.as.ui.common.property;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class PropertyUtils {
	/** The page named by the "pageKey" parameter, else by the "formBeanName" request attribute. */
	public static PropertyPage getPropertyPage(HttpServletRequest request) {
		String pageKey = request.getParameter("pageKey");
		if (pageKey == null) {
			pageKey = (String) request.getAttribute("formBeanName");
		}
		return pageKey == null ? null : getPropertyPage(request, pageKey);
	}

	/** The page stored, as Struts stores form beans, in the request or the session under its key. */
	public static PropertyPage getPropertyPage(HttpServletRequest request, String pageKey) {
		Object page = request.getAttribute(pageKey);
		if (page == null) {
			HttpSession session = request.getSession(false);
			page = session == null ? null : session.getAttribute(pageKey);
		}
		return page instanceof PropertyPage ? (PropertyPage) page : null;
	}

	public static Object getAttribute(HttpServletRequest request, String pageKey, String name) {
		PropertyPage page = getPropertyPage(request, pageKey);
		return page == null ? null : page.getAttribute(name);
	}

	public static void setAttribute(HttpServletRequest request, String pageKey, String name, Object value) {
		getPropertyPage(request, pageKey).setAttribute(name, value);
	}

	public static Object getAttribute(PropertyPage page, String name) {
		return page.getAttribute(name);
	}

	public static void setAttribute(PropertyPage page, String name, Object value) {
		page.setAttribute(name, value);
	}

	/** A console-session key that belongs to one page. */
	public static String getUniqueSessionKey(HttpServletRequest request, String pageKey, String name) {
		return pageKey + "." + name;
	}

	/** A link that submits the current property page with the given command. */
	public static String getSubmitCmdUrl(String command) {
		return "javascript:submitCmd('" + command + "')";
	}
}
