/*
 * Hidden widget whose only addition is supplying a
 * LinkDataDefinitionRelationFooterTransformingWidget, built for the given attribute definition, to
 * render it.
 */
package com.garderen.goe.widgets;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.ui.cm.ctm.shared.widgets.VCMHiddenWidget;
import com.garderen.as.ui.common.widgets.TransformingWidget;

public class LinkDataDefinitionRelationFooterWidget extends VCMHiddenWidget {

    public LinkDataDefinitionRelationFooterWidget() {
    }

    public TransformingWidget getTransformingWidget(AttributeDefinitionData param_) {
        return new LinkDataDefinitionRelationFooterTransformingWidget(param_);
    }

}
