/*
 * A transforming widget built from attribute definition data. Its submit-event hook registers an
 * InlineTagSubmitListener.
 */
package com.garderen.widgets.inline;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.ui.common.widgets.TransformingWidget;
import com.garderen.logging.context.ContextLogger;

public class TextInlineTagTransformingWidget extends TransformingWidget  {
	private static final ContextLogger log = ContextLogger.getLogger(TextInlineTagTransformingWidget.class.getName());
	
	public TextInlineTagTransformingWidget (AttributeDefinitionData attributeDefinitionData) {
		super(attributeDefinitionData);
	}
	
	/**
	 * Each call adds a new listener instance.
	 */
	protected void configureSubmitEventListener() {
		addSubmitEventListener(new InlineTagSubmitListener());
	}
}
