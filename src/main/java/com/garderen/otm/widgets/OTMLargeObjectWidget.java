/*
 * Large-object widget whose transforming counterpart stores stream values as LOB attributes on the
 * managed object.
 */
package com.garderen.otm.widgets;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.ui.cm.ctm.shared.widgets.VCMLargeObjectWidget;
import com.garderen.as.ui.common.widgets.TransformingWidget;

public class OTMLargeObjectWidget extends VCMLargeObjectWidget 
{
	 /**
     * Constructs the transforming widget the this one represents.
     * 
     * @return TransformingWidget
     */
    public TransformingWidget getTransformingWidget
        (AttributeDefinitionData attributeDefinitionData)
    {
        // Non-stream values fall back to a plain attribute value set by name.
        return new OTMLargeObjectTransformingWidget(attributeDefinitionData);
    }
}
