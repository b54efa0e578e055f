// Stand-in for the CMS host: the content-type widget that picks a templating format.
package com.garderen.ext.templating.ui.widget.fs;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.ui.cm.ctm.shared.widgets.VCMWidget;
import com.garderen.as.ui.common.widgets.TransformingWidget;

public class FormatSelectionWidget extends VCMWidget {
	public TransformingWidget getTransformingWidget(AttributeDefinitionData data) {
		return new FormatSelectionXfrmWidget(data);
	}
}
