// Stand-in for the CMS host: base of the widget renderers: the widget, its value and whether it may be edited.
package com.garderen.ui.vcm.widget.renderer;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.ui.vcm.widget.VUIWidget;

public class AbstractRenderer implements WidgetRenderer {
	protected VUIWidget _widget;
	private Object value;
	private boolean readOnly;

	public void setWidget(VUIWidget widget) {
		_widget = widget;
	}

	public AttributeDefinitionData getData() {
		return _widget.getData();
	}

	public void setValue(Object value, boolean readOnly) {
		this.value = value;
		this.readOnly = readOnly;
	}

	/** The value as text; bytes (a BLOB's) as the text they hold. */
	public String getValue() {
		return value == null ? null : value instanceof byte[] ? new String((byte[]) value) : value.toString();
	}

	public boolean isReadOnly() {
		return readOnly;
	}
}
