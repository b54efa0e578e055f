// Stand-in for the CMS host: the widget that edits an attribute of a relation's rows.
package com.garderen.as.ui.cm.ctm.shared.widgets;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.ui.common.widgets.RelatorWidget;
import com.garderen.as.ui.common.widgets.TransformingWidget;

public class VCMRelatorWidget extends VCMWidget {
	public TransformingWidget getTransformingWidget(AttributeDefinitionData data) {
		return new RelatorWidget(data);
	}
}
