/*
 * Select widget whose transforming counterpart filters its listing by the edited object's select
 * channel and submits through OTMSPFSelectorSubmitListener.
 */
package com.garderen.otm.widgets;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.ObjectTypeData;
import com.garderen.as.ui.cm.ctm.shared.widgets.RiGeneralSelectWidget;
import com.garderen.as.ui.common.widgets.TransformingWidget;

import org.apache.struts.action.ActionErrors;

public class OTMGeneralSelectWidget extends RiGeneralSelectWidget
{

    /**
     * Empty override: no references to other attributes or the object type are set up, and errors
     * is left untouched.
     */
    public void establishReferences
        (
            AttributeDefinitionData currentAttr, 
            AttributeDefinitionData[] attrArray, 
            ObjectTypeData otd, 
            ActionErrors errors
        )
    {

    }
    /**
     * Constructs the transforming widget the this one represents.
     * 
     * @return TransformingWidget
     */
    public TransformingWidget getTransformingWidget
        (AttributeDefinitionData attributeDefinitionData)
    {
        // Each instance caches its channel id after the first lookup.
        return new OTMGeneralSelectTransformingWidget(attributeDefinitionData);
     }

}
