package com.garderen.otm.widgets;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.ui.common.widgets.BasicSubmitEventListener;
import com.garderen.as.ui.common.widgets.IWidget;
import com.garderen.as.ui.common.widgets.WidgetSubmitEvent;

/**
 * Submit listener that writes a widget's value directly onto the managed object carried by an OTM
 * submit event.
 */
public class OTMBasicSubmitEventListener extends BasicSubmitEventListener 
 {
    /**
     * Populates the ManagedObject with the value. Override to provide custom
     * functionality.
     * @param evt
     * @throws AuthorizationException
     * @throws ApplicationException
     * @throws ValidationException
     */
    public void populateInstance(WidgetSubmitEvent evt)
                throws AuthorizationException, ApplicationException, ValidationException
    {
    	// Only OTM events carry a managed object. Any other event gets the inherited behaviour.
    	if (evt instanceof OTMWidgetSubmitEvent)
    	{
    		OTMWidgetSubmitEvent OTMevt = (OTMWidgetSubmitEvent)evt;
    		IWidget widget = evt.getWidget(); 
    		ManagedObject mo = OTMevt.getManagedObject();
    		// Get the value from the event passed to this listener.
    		Object value = evt.getValue();
    		
    		// Get the attribute of the managed object this widget represents.
    		AttributeDefinitionData data = widget.getAttributeDefinitionData(); 
    		// The attribute is addressed by its definition name, and the value is passed as-is,
    		// including null.
    		mo.setAttributeValue(data.getName(), value); 
    	}
    	else
    	{
    		super.populateInstance(evt);
    	}
    }
}
