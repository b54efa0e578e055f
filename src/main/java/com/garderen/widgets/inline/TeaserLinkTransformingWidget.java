package com.garderen.widgets.inline;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.ui.common.widgets.TransformingWidget;

/** 
 * Transforming widget for the TeaserLinkWidget.
 *
 */

public class TeaserLinkTransformingWidget extends TransformingWidget {
	
	/**
	 * Constructor for the Teaser Link Transforming Widget. 
	 * 
	 * @param data The AttributeDefinitionData
	 */
	
	public TeaserLinkTransformingWidget (AttributeDefinitionData data) {
		super (data);
		
	}
	
	/*
	 * Registers an InlineTagSubmitListener as submit event listener.
	 */
	protected void configureSubmitEventListener() {
		// Each widget instance registers its own new InlineTagSubmitListener to receive submit
		// events.
		addSubmitEventListener (new InlineTagSubmitListener());
	}

}
