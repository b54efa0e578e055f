// Stand-in for the CMS host: request bean telling the closing popup how to reload its opener.
package com.garderen.as.ui.common;

import javax.servlet.http.HttpServletRequest;

public class WindowControlBean {
	public static final String KEY = WindowControlBean.class.getName();

	private boolean reload;
	private boolean propertiesDirty;
	private String propertiesCommand;

	public static WindowControlBean createReloadBean(HttpServletRequest request, boolean reload) {
		WindowControlBean bean = new WindowControlBean();
		bean.reload = reload;
		request.setAttribute(KEY, bean);
		return bean;
	}

	public static WindowControlBean createPropertiesBean(HttpServletRequest request, boolean dirty, String command) {
		WindowControlBean bean = createReloadBean(request, false);
		bean.propertiesDirty = dirty;
		bean.propertiesCommand = command;
		return bean;
	}

	public static WindowControlBean createPropertiesBean(HttpServletRequest request, String command) {
		return createPropertiesBean(request, false, command);
	}

	public boolean isReload() {
		return reload;
	}

	public boolean isPropertiesDirty() {
		return propertiesDirty;
	}

	public void setPropertiesDirty(boolean propertiesDirty) {
		this.propertiesDirty = propertiesDirty;
	}

	public String getPropertiesCommand() {
		return propertiesCommand;
	}

	public void setPropertiesCommand(String propertiesCommand) {
		this.propertiesCommand = propertiesCommand;
	}
}
