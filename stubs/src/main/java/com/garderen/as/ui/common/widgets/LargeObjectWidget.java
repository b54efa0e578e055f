// Stand-in for the CMS host: the widget of a large (BLOB/CLOB) attribute; its data key names its form field.
package com.garderen.as.ui.common.widgets;

import com.garderen.as.client.common.AttributeDefinitionData;

public class LargeObjectWidget extends TransformingWidget {
	public LargeObjectWidget(AttributeDefinitionData data) {
		super(data);
	}

	public String getDataKey() {
		return getFormName();
	}

	protected void configureSubmitEventListener() {
		addSubmitEventListener(new LargeObjectSubmitListener(getDataKey()));
	}
}
