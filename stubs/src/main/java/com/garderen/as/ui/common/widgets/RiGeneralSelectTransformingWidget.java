// Stand-in for the CMS host: the general selection list widget.
package com.garderen.as.ui.common.widgets;

import com.garderen.as.client.common.AttributeDefinitionData;

public class RiGeneralSelectTransformingWidget extends TransformingWidget {
	public RiGeneralSelectTransformingWidget(AttributeDefinitionData data) {
		super(data);
	}
}
