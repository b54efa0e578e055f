// Stand-in for the CMS host: submit listener of the widget library's widgets; stores the submitted value
// as the basic listener does, after passing it through the widget's ITransformable.
package com.garderen.wcm.widgets.base;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.ui.common.widgets.BasicSubmitEventListener;
import com.garderen.as.ui.common.widgets.WidgetSubmitEvent;

public class WCMBaseSubmitListener extends BasicSubmitEventListener {
	public void populateInstance(WidgetSubmitEvent evt) throws AuthorizationException, ApplicationException, ValidationException {
		if (evt.isValueSubmitted() && evt.getWidget() instanceof WCMBaseTransformingWidget) {
			evt.setValue(((WCMBaseTransformingWidget) evt.getWidget()).getTransformedValue(evt.getValue()));
		}
		super.populateInstance(evt);
	}
}
