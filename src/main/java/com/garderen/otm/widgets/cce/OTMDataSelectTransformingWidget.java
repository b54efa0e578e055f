/*
 * Data select transforming widget whose only change is to register OTMBaseSubmitListener, so an
 * OTM event's raw value is written onto its managed object.
 */
package com.garderen.otm.widgets.cce;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.wcm.widgets.wcmdataselect.WCMDataSelectTransformingWidget;

/**
 * <p>Description: OTMDataSelectTransformingWidget</p>
 */
public class OTMDataSelectTransformingWidget extends WCMDataSelectTransformingWidget
{

	/**
	 * Constructor for OTMDataSelectTransformingWidget.
	 * @param data
	 */
	public OTMDataSelectTransformingWidget(AttributeDefinitionData data)
	{
		super(data);
	}

	/* (non-Javadoc)
	 * @see com.garderen.as.ui.common.widgets.WidgetImpl#configureSubmitEventListener()
	 */
	protected void configureSubmitEventListener()
	{
		// A new listener is created each time this is called.
		addSubmitEventListener(new OTMBaseSubmitListener());
	}
}
