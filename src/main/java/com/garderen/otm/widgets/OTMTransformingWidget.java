package com.garderen.otm.widgets;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.ui.common.widgets.TransformingWidget;

/**
 * <p>Description: OTMTransformingWidget</p>
 */
public class OTMTransformingWidget extends TransformingWidget
{
	/***************************************************************************
	 * Constructor.
	 *
	 * @param data - The AttributeDefinitionData that must be rendered.
	 */
	public OTMTransformingWidget(AttributeDefinitionData data)
	{
		super(data);
	}

	/* (non-Javadoc)
	 * @see com.garderen.as.ui.common.widgets.WidgetImpl#configureSubmitEventListener()
	 */
	protected void configureSubmitEventListener()
	{
		// Every widget built on this class registers an OTMBasicSubmitEventListener to handle its
		// submits.
		addSubmitEventListener(new OTMBasicSubmitEventListener());
	}
}
