package com.garderen.otm.widgets;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.ui.cm.ctm.shared.widgets.VCMHiddenWidget;
import com.garderen.as.ui.common.widgets.TransformingWidget;

/**
 * Hidden widget that is invisible from construction and creates OTMHiddenTransformingWidget.
 */
public class OTMHiddenWidget extends VCMHiddenWidget
{

	/** 
	 * Initialize the OTMHiddenWidget as hidden by default
	 */
	public OTMHiddenWidget()
	{
		super();
		// This is set after super(), so the parent constructor cannot leave the widget visible.
		this.setVisible(false);
	}
    /**
     * Constructs the transforming widget the this one represents.
     * 
     * @return TransformingWidget
     */
    public TransformingWidget getTransformingWidget
        (AttributeDefinitionData attributeDefinitionData)
    {
        return new OTMHiddenTransformingWidget(attributeDefinitionData);
    }

}
