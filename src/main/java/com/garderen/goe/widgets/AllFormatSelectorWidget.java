/*
 * Format selector widget whose only change is to supply AllFormatSelectorTransformingWidget, so
 * the option list lists every registered format.
 */
package com.garderen.goe.widgets;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.ui.common.widgets.TransformingWidget;
import com.garderen.ext.templating.ui.widget.fs.FormatSelectionWidget;

public class AllFormatSelectorWidget extends FormatSelectionWidget{

	public AllFormatSelectorWidget() {
		super();
	}
		
	public TransformingWidget getTransformingWidget(AttributeDefinitionData adData) {
		return new AllFormatSelectorTransformingWidget(adData);
	}
}
