// Stand-in for the CMS host: the large-object (text block) widget.
package com.garderen.as.ui.cm.ctm.shared.widgets;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.ui.common.widgets.LargeObjectWidget;
import com.garderen.as.ui.common.widgets.TransformingWidget;

public class VCMLargeObjectWidget extends VCMWidget {
	public TransformingWidget getTransformingWidget(AttributeDefinitionData data) {
		return new LargeObjectWidget(data);
	}
}
