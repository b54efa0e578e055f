// Stand-in for the CMS host: the hidden-field widget.
package com.garderen.as.ui.cm.ctm.shared.widgets;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.ui.cm.ctm.ui.beans.VCMHiddenWidgetPageService;
import com.garderen.as.ui.cm.ctm.ui.beans.VCMWidgetPageService;
import com.garderen.as.ui.common.widgets.HiddenTransformingWidget;
import com.garderen.as.ui.common.widgets.TransformingWidget;

/**
 * Overrides only the transforming widget and the configuration page service.
 */
public class VCMHiddenWidget extends VCMAbstractInputElement {
	public TransformingWidget getTransformingWidget(AttributeDefinitionData data) {
		return new HiddenTransformingWidget(data);
	}

	public VCMWidgetPageService getWidgetPageService() {
		return new VCMHiddenWidgetPageService();
	}
}
