// Stand-in for the CMS host: a new-console editor widget for one attribute.
package com.garderen.ui.vcm.widget;

import com.garderen.as.client.common.AttributeDefinitionData;

public interface VUIWidget {
	AttributeDefinitionData getData();

	void setData(AttributeDefinitionData data);

	boolean isVisible();

	void setVisible(boolean visible);
}
