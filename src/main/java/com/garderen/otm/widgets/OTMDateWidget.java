/*
 * Date widget whose transforming counterpart is an OTMDateTransformingWidget, so submitted dates
 * go through OTMBasicSubmitEventListener.
 */
package com.garderen.otm.widgets;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.ui.cm.ctm.shared.widgets.VCMDateWidget;
import com.garderen.as.ui.common.widgets.TransformingWidget;

public class OTMDateWidget extends VCMDateWidget
{

    /**
     * Constructs the transforming widget the this one represents.
     * 
     * @return TransformingWidget
     */
    public TransformingWidget getTransformingWidget
        (AttributeDefinitionData attributeDefinitionData)
    {
        // Its configureSubmitEventListener adds the OTM listener, which sets OTM event values on
        // the managed object by attribute name.
        return new OTMDateTransformingWidget(attributeDefinitionData);
    }

}
