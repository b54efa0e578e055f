// Stand-in for the CMS host: the date widget.
package com.garderen.as.ui.cm.ctm.shared.widgets;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.ui.common.widgets.DateTransformingWidget;
import com.garderen.as.ui.common.widgets.TransformingWidget;

/**
 * Only its transforming widget differs from the base.
 */
public class VCMDateWidget extends VCMAbstractInputElement {
	public TransformingWidget getTransformingWidget(AttributeDefinitionData data) {
		return new DateTransformingWidget(data);
	}
}
