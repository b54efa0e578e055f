/*
 * A relator widget that starts hidden and reports its input type as "hidden". It supplies a
 * HiddenRelatorTransformingWidget for the attribute, so the editing field is hidden as well.
 */
package com.garderen.goe.widgets;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.ui.cm.ctm.shared.widgets.VCMRelatorWidget;
import com.garderen.as.ui.common.widgets.TransformingWidget;

public class HiddenRelatorWidget extends VCMRelatorWidget{
	 
	public HiddenRelatorWidget(){
		super();
		setVisible(false);
	}

	public java.lang.String getInputType(){
		return "hidden";
	}

	@Override
	public TransformingWidget getTransformingWidget(
			AttributeDefinitionData attdefdata) {
		return new HiddenRelatorTransformingWidget(attdefdata);
	}
}
