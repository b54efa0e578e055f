// Stand-in for the CMS host: error codes of the widget library's exceptions.
package com.garderen.wcm.util.widgets;

import com.garderen.as.client.exception.ASErrorCode;

public class WidgetErrorCode extends ASErrorCode {
	public static final WidgetErrorCode ILLEGAL_STATE = new WidgetErrorCode("ILLEGAL_STATE");

	protected WidgetErrorCode(String name) {
		super(name);
	}
}
