package com.garderen.otm.widgets;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.LOBAttributeData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.client.javabean.StreamOps;
import com.garderen.as.ui.common.widgets.IWidget;
import com.garderen.as.ui.common.widgets.LargeObjectSubmitListener;
import com.garderen.as.ui.common.widgets.WidgetSubmitEvent;

/**
 * Large-object submit listener that stores stream values as LOB attributes on the OTM event's
 * managed object.
 */
public class OTMLargeObjectSubmitListener extends LargeObjectSubmitListener 
{

	/**
	 * Construct a new listener that takes the supplied dataKey to save/retrieve
	 * the data for the supplied widget.
	 * 
	 * @param dataKey
	 */
	public OTMLargeObjectSubmitListener(String dataKey) {
		// The parent uses dataKey to save and retrieve the widget's data.
		super(dataKey);
	}
	
	/**
	 * Populates the ManagedObject with the value of the widget.
	 * @throws ValidationException 
	 * @throws ApplicationException 
	 * @throws AuthorizationException 
	 */
	public void populateInstance(WidgetSubmitEvent evt)
		throws AuthorizationException, ApplicationException, ValidationException 
	{
		// Events that are not OTM events use the inherited population.
		if (evt instanceof OTMWidgetSubmitEvent)
		{
			OTMWidgetSubmitEvent OTMevt = (OTMWidgetSubmitEvent)evt; 
			IWidget widget = evt.getWidget();
			ManagedObject mo = OTMevt.getManagedObject(); 
			// Get the value from the event passed to this listener.
			Object value = evt.getValue();
	
			// Get the attribute of the managed object this widget represents.
			AttributeDefinitionData data = widget.getAttributeDefinitionData();
			// A StreamOps value is wrapped together with the attribute definition and the object's
			// type reference. Any other value, including null, is set by attribute name.
			if (value instanceof StreamOps)
			{
				// Stream values are set as a large object attribute.
				mo.setAttribute(new LOBAttributeData(data, value, mo.getObjectTypeRef()));
			}
			else
			{
				mo.setAttributeValue(data.getName(), value);
			}
    	}
    	else
    	{
    		super.populateInstance(evt);
    	}
	}


}
