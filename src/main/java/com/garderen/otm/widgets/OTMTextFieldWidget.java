/*
 * Text field widget whose only change is that each getTransformingWidget call builds a new
 * OTMTransformingWidget, so its submits use that widget's listener.
 */
package com.garderen.otm.widgets;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.ui.cm.ctm.shared.widgets.VCMTextWidget;
import com.garderen.as.ui.common.widgets.TransformingWidget;

/**
 * <p>Description: OTMTextFieldWidget</p>
 */
public class OTMTextFieldWidget extends VCMTextWidget
{		
	/* (non-Javadoc)
	 * @see com.garderen.as.ui.cm.ctm.shared.widgets.VCMTextWidget#getTransformingWidget(com.garderen.as.client.common.AttributeDefinitionData)
	 */
	public TransformingWidget getTransformingWidget(AttributeDefinitionData data)
	{
		return new OTMTransformingWidget(data);
	}
}
