package com.garderen.otm.widgets;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.ui.common.widgets.LargeObjectWidget;

/**
 * Large object widget that registers OTMLargeObjectSubmitListener under this widget's own data
 * key.
 */
public class OTMLargeObjectTransformingWidget extends LargeObjectWidget 
{

    /**
     * Constructor for adding the correct BasicSubmitEventListener for a widget.
     */
    public OTMLargeObjectTransformingWidget(AttributeDefinitionData attributeDefinitionData) 
    {
        // The listener receives getDataKey(), so the widget and the listener share one key.
        super(attributeDefinitionData);
    }
    
    /**
     * Defines the subcomponent you would like to inject into the
     * ISubmitEventListener for this widget. The OTMLargeObjectSubmitListener is
     * defined and will be used here.
     */
    protected void configureSubmitEventListener() 
    {
    	// Adds the OTM specific "populateInstance()" for large objects.
    	addSubmitEventListener(new OTMLargeObjectSubmitListener(getDataKey()));
    }
    

}
