/*
 * File widget that pairs an OTMFileTransformingWidget for submit handling with an
 * OTMFilePageService for editing the extension and project path.
 */
package com.garderen.otm.widgets;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.ContentTypeData;
import com.garderen.as.ui.cm.ctm.shared.widgets.VCMFileWidget;
import com.garderen.as.ui.cm.ctm.ui.beans.VCMWidgetPageService;
import com.garderen.as.ui.common.widgets.TransformingWidget;

import org.apache.struts.action.ActionErrors;

public class OTMFileWidget extends VCMFileWidget
{

    /**
     * Empty override: nothing is resolved against the other attributes or the content type, and no
     * errors are added.
     */
    public void establishReferences
        (
            AttributeDefinitionData currentAttr, 
            AttributeDefinitionData[] attrArray, 
            ContentTypeData ctd, 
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
        // The transforming widget maps the chosen placement path to a file id, and its listener
        // puts that id into a new file channel for channels and sites.
        return new OTMFileTransformingWidget(attributeDefinitionData);
    }

    /**
     * This method returns the page service for this widget.
     * 
     * @return VCMWidgetPageService.
     */
    public VCMWidgetPageService getWidgetPageService ()
    {
        // A new service on each call, holding no state.
        return new OTMFilePageService();
    }

}
