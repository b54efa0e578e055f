// Stand-in for the CMS host: base of the new-console widgets: the attribute definition and visibility.
package com.garderen.ui.vcm.widget;

import com.garderen.as.client.common.AttributeDefinitionData;

public class VUIAbstractWidget implements VUIWidget {
	private AttributeDefinitionData data;
	private boolean visible = true;

	public AttributeDefinitionData getData() {
		return data;
	}

	public void setData(AttributeDefinitionData data) {
		this.data = data;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
}
