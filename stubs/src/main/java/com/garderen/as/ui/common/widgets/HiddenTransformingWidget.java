// Stand-in for the CMS host: a widget rendered as a hidden form field.
package com.garderen.as.ui.common.widgets;

import com.garderen.as.client.common.AttributeDefinitionData;

public class HiddenTransformingWidget extends TransformingWidget {
	public HiddenTransformingWidget(AttributeDefinitionData data) {
		super(data);
		setVisible(false);
	}
}
