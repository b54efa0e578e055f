// Stand-in for the CMS host: the widget of a relator attribute.
package com.garderen.as.ui.common.widgets;

import com.garderen.as.client.common.AttributeDefinitionData;

public class RelatorWidget extends TransformingWidget {
	public RelatorWidget(AttributeDefinitionData data) {
		super(data);
	}
}
