package com.garderen.otm.widgets;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.ui.cm.ctm.shared.widgets.VCMRadiobuttonWidget;
import com.garderen.as.ui.common.widgets.TransformingWidget;

/**
 * Radio button widget that differs from its parent only in the transforming widget it creates.
 */
public class OTMRadiobuttonWidget extends VCMRadiobuttonWidget 
{

	/**
     * Get the transforming widget for this widget. This must return a widget
     * object specific to the transform implementation.
     *
     * @param attributeDefinitionData 
     */
    public TransformingWidget getTransformingWidget
        (AttributeDefinitionData attributeDefinitionData)
    {
        // A new transforming widget is built on every call, bound to the given attribute
        // definition.
        return new OTMTransformingWidget(attributeDefinitionData);
    }
}
