// Stand-in for the CMS host: takes a large object widget's value from the form field named by its data key.
package com.garderen.as.ui.common.widgets;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;

public class LargeObjectSubmitListener extends BasicSubmitEventListener {
	private final String dataKey;

	public LargeObjectSubmitListener(String dataKey) {
		this.dataKey = dataKey;
	}

	public void submitPerformed(WidgetSubmitEvent evt) throws AuthorizationException, ValidationException, ApplicationException {
		String value = evt.getRequest().getParameter(dataKey);
		if (value != null) {
			evt.setValue(value);
			evt.setValueSubmitted(true);
		}
	}
}
