// Stand-in for the CMS host: an ActionForward that also names the web context its path belongs to.
package com.garderen.as.ui.common.action;

import org.apache.struts.action.ActionForward;

public class VgnActionForward extends ActionForward {
	private String context;

	public String getContext() {
		return context;
	}

	public void setContext(String context) {
		this.context = context;
	}
}
