// Stand-in for the CMS host: renders a content-select widget; its submit listener stores the selected id.
package com.garderen.wcm.widgets.wcmcontentselect;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.wcm.widgets.base.WCMBaseTransformingWidget;

public class WCMContentSelectTransformingWidget extends WCMBaseTransformingWidget {
	public WCMContentSelectTransformingWidget(AttributeDefinitionData data) {
		super(data);
	}

	public WCMContentSelectWidget getContentSelectWidget() throws ApplicationException {
		return (WCMContentSelectWidget) getBaseWidget();
	}

	protected void configureSubmitEventListener() {
		addSubmitEventListener(new WCMContentSelectSubmitListener());
	}
}
