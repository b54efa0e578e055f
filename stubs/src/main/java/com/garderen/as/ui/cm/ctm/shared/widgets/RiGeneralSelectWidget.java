// Stand-in for the CMS host: the general selection-list widget.
package com.garderen.as.ui.cm.ctm.shared.widgets;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.ui.common.widgets.RiGeneralSelectTransformingWidget;
import com.garderen.as.ui.common.widgets.TransformingWidget;

/**
 * Differs from VCMSelectWidget only in its transforming widget.
 */
public class RiGeneralSelectWidget extends VCMSelectWidget {
	public TransformingWidget getTransformingWidget(AttributeDefinitionData data) {
		return new RiGeneralSelectTransformingWidget(data);
	}
}
