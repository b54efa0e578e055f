/*
 * A relator transforming widget that is always hidden. Visibility is turned off in the constructor
 * and again after the base initialize, so the widget stays hidden even if the base initialize
 * turns it back on.
 */
package com.garderen.goe.widgets;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.ui.common.widgets.RelatorWidget;

import javax.servlet.http.HttpServletRequest;

public class HiddenRelatorTransformingWidget extends RelatorWidget {

	public HiddenRelatorTransformingWidget(AttributeDefinitionData data) {
		super(data);
		setVisible(false);
	}

	public void initialize(HttpServletRequest request)
			throws ApplicationException, AuthorizationException,
			ValidationException {
		super.initialize(request);
		setVisible(false);
	}
}
