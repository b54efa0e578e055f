/*
 * Data select widget whose only change is that each getTransformingWidget call builds a new
 * OTMDataSelectTransformingWidget, so its submits use OTMBaseSubmitListener.
 */
package com.garderen.otm.widgets.cce;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.ui.common.widgets.TransformingWidget;
import com.garderen.wcm.widgets.wcmdataselect.WCMDataSelectWidget;

/**
 * <p>Description: OTMDataSelectWidget</p>
 */
public class OTMDataSelectWidget extends WCMDataSelectWidget
{
	
	/**
	 * Constructor for OTMDataSelectWidget.
	 */
	public OTMDataSelectWidget()
	{
		super();
	}

	/* (non-Javadoc)
	 * @see com.garderen.as.ui.common.widgets.TypeWidget#getTransformingWidget(com.garderen.as.client.common.AttributeDefinitionData)
	 */
	public TransformingWidget getTransformingWidget(AttributeDefinitionData data)
	{
		return new OTMDataSelectTransformingWidget(data);
	}
}
