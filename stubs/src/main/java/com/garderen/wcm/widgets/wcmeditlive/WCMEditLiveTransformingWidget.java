// Stand-in for the CMS host: renders the rich-text editor widget.
package com.garderen.wcm.widgets.wcmeditlive;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.wcm.widgets.base.WCMBaseTransformingWidget;

public class WCMEditLiveTransformingWidget extends WCMBaseTransformingWidget {
	public WCMEditLiveTransformingWidget(AttributeDefinitionData data) {
		super(data);
	}
}
