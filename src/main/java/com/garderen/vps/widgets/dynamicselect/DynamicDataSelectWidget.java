package com.garderen.vps.widgets.dynamicselect;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.ui.common.widgets.TransformingWidget;
import com.garderen.wcm.widgets.wcmdataselect.WCMDataSelectWidget;

/**
 * Data select widget whose transforming widget discards the cached
 * transform data each time the data values are created.
 */
public class DynamicDataSelectWidget extends WCMDataSelectWidget {

	/**
	 * Returns a transforming widget that sets cached data to null before controls are generated.
	 */
	public TransformingWidget getTransformingWidget(AttributeDefinitionData data) {
		// A new instance on every call, so no transforming widget or its state is shared between
		// attribute definitions.
		return new DynamicDataSelectTransformingWidget(data);
	}
}
