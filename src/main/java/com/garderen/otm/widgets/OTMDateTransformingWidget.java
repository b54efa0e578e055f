package com.garderen.otm.widgets;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.ui.common.widgets.DateTransformingWidget;

/**
 * Date transforming widget whose submit listener is an OTMBasicSubmitEventListener, so OTM events
 * write the date onto their managed object.
 */
public class OTMDateTransformingWidget extends DateTransformingWidget
{

    /**
     * Constructor for adding the correct BasicSubmitEventListener for a widget.
     */
    public OTMDateTransformingWidget
                (AttributeDefinitionData attributeDefinitionData)
    {
        super(attributeDefinitionData);
    }
    
    /**
     * Defines the subcomponent you would like to inject into the
     * BasicSubmitEventListener for this widget. The OTMBasicSubmitEventListener is
     * defined and will be used here.
     */
    protected void configureSubmitEventListener ()
    {
      // This override does not call the parent's version, so only this listener is registered
      // here.
      addSubmitEventListener(new OTMBasicSubmitEventListener());
    }
}
