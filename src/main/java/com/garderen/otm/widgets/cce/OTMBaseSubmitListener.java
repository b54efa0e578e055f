/*
 * Submit listener that OTMDataSelectTransformingWidget registers. For an OTMWidgetSubmitEvent, it
 * stores the raw submitted value on the event's managed object under the name from the widget's
 * attribute definition. Any other event is passed to WCMBaseSubmitListener.
 */
package com.garderen.otm.widgets.cce;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.ui.common.widgets.IWidget;
import com.garderen.as.ui.common.widgets.WidgetSubmitEvent;
import com.garderen.otm.widgets.OTMWidgetSubmitEvent;
import com.garderen.wcm.widgets.base.WCMBaseSubmitListener;

/**
 * <p>Description: OTMBaseSubmitListener</p>
 */
public class OTMBaseSubmitListener extends WCMBaseSubmitListener
{
	/* (non-Javadoc)
	 * @see com.garderen.as.ui.common.widgets.TransformingWidgetSubmitListener#populateInstance(com.garderen.as.ui.common.widgets.WidgetSubmitEvent)
	 */
	public void populateInstance(WidgetSubmitEvent evt) throws AuthorizationException, ApplicationException, ValidationException {
		// Only OTM events carry the managed object to write into; others keep the inherited
		// behaviour.
		if (evt instanceof OTMWidgetSubmitEvent) {

			OTMWidgetSubmitEvent OTMevt = (OTMWidgetSubmitEvent)evt;
			
			IWidget widget = evt.getWidget();
			ManagedObject mo = OTMevt.getManagedObject();
			Object value = evt.getValue();
			AttributeDefinitionData data = widget.getAttributeDefinitionData();
			
			// No conversion is applied, so the object receives exactly what the widget submitted,
			// null included.
			mo.setAttributeValue(data.getName(), value);

		} else {
			super.populateInstance(evt);
		}
	}
}
