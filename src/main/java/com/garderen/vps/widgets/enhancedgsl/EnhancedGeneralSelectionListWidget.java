/*
 * Plugs the enhanced transforming widget into the general select widget: the factory method
 * returns an EnhancedGeneralSelectionListTransformingWidget for the given attribute definition, so
 * rendering goes through its session-aware parameter setup.
 */
package com.garderen.vps.widgets.enhancedgsl;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.ui.cm.ctm.shared.widgets.RiGeneralSelectWidget;
import com.garderen.as.ui.common.widgets.TransformingWidget;

public  class EnhancedGeneralSelectionListWidget extends RiGeneralSelectWidget
{
	public TransformingWidget getTransformingWidget( final AttributeDefinitionData data)
	{

		return new EnhancedGeneralSelectionListTransformingWidget( data);
	}

}
