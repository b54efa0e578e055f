// Stand-in for the CMS host: tells a button's command which page step or command is running.
package com.garderen.as.ui.common.property.events;

import com.garderen.as.ui.common.property.PropertyPage;
import com.garderen.as.ui.common.property.PropertyPageButton;

import javax.servlet.http.HttpServletRequest;

public class ButtonCommandEvent {
	private final String sourceCommandId;
	private final PropertyPage page;
	private final PropertyPageButton thisButton;
	private final HttpServletRequest request;

	public ButtonCommandEvent(String sourceCommandId, PropertyPage page, PropertyPageButton thisButton,
			HttpServletRequest request) {
		this.sourceCommandId = sourceCommandId;
		this.page = page;
		this.thisButton = thisButton;
		this.request = request;
	}

	public String getSourceCommandId() {
		return sourceCommandId;
	}

	public PropertyPage getPropertyPage() {
		return page;
	}

	public PropertyPageButton getThisButton() {
		return thisButton;
	}

	public HttpServletRequest getRequest() {
		return request;
	}

	public String getObjectId() {
		return page.getObjectId();
	}

	public boolean isNewObject() {
		return page.isNewObject();
	}

	public boolean isDirtyObject() {
		return page.isDirty();
	}
}
