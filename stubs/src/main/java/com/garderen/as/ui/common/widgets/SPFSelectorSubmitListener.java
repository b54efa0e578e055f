// Stand-in for the CMS host: submit listener of the service-provider selector widgets: the widget takes the chosen
// asset's id, and what it makes of it (a site's unassigned channel, say) is stored.
package com.garderen.as.ui.common.widgets;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;

public class SPFSelectorSubmitListener extends BasicSubmitEventListener {
	public void submitPerformed(WidgetSubmitEvent evt) throws AuthorizationException, ValidationException, ApplicationException {
		super.submitPerformed(evt);
		if (evt.isValueSubmitted()) {
			TransformingWidget widget = (TransformingWidget) evt.getWidget();
			widget.setValue(evt.getValue());
			evt.setValue(widget.getValue());
		}
	}
}
