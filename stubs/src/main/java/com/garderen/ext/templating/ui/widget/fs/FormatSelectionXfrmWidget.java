// Stand-in for the CMS host: the editor side of the format selection widget.
package com.garderen.ext.templating.ui.widget.fs;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.ui.common.widgets.TransformingWidget;

public class FormatSelectionXfrmWidget extends TransformingWidget {
	public FormatSelectionXfrmWidget(AttributeDefinitionData data) {
		super(data);
	}
}
