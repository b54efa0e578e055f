// Stand-in for the CMS host: one registered widget as the widget list offers it. The registry gives no
// restrictions, so a widget is allowed on every attribute (lengths -1: no bound).
package com.garderen.as.ui.cm.ctm.shared.widgets;

import java.io.Serializable;

public class VCMWidgetInfo implements Serializable {
	private final String type;

	public VCMWidgetInfo(String type) {
		this.type = type;
	}

	public String getClassName() {
		return type;
	}

	public String getDisplayName() {
		return type;
	}

	public boolean isAllowedOnKey() {
		return true;
	}

	public boolean isAllowedOnNonNullable() {
		return true;
	}

	public boolean isAllowedOnExtensibleAttributes() {
		return true;
	}

	public int getMinimumLength() {
		return -1;
	}

	public int getMaximumLength() {
		return -1;
	}
}
