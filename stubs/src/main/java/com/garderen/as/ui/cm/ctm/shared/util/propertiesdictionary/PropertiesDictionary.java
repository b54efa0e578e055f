// Stand-in for the CMS host: the posted fields of a content-type manager page, read by name.
package com.garderen.as.ui.cm.ctm.shared.util.propertiesdictionary;

import javax.servlet.http.HttpServletRequest;

public class PropertiesDictionary {
	private HttpServletRequest request;

	public void setDef(HttpServletRequest request) {
		this.request = request;
	}

	public String getProperty(String name) {
		return request == null ? null : request.getParameter(name);
	}
}
