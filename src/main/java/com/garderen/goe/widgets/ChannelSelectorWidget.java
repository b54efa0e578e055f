/*
 * Channel selector widget definition: it has no input type of its own and hands rendering to
 * ChannelSelectorTransformingWidget.
 */
package com.garderen.goe.widgets;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.ui.cm.ctm.shared.widgets.VCMAbstractInputElement;
import com.garderen.as.ui.common.widgets.TransformingWidget;

public class ChannelSelectorWidget extends VCMAbstractInputElement
{
    public ChannelSelectorWidget()
    {
    }

    public String getInputType()
    {
        return null;
    }

    public TransformingWidget getTransformingWidget(AttributeDefinitionData data)
    {
        return new ChannelSelectorTransformingWidget(data);
    }
}
