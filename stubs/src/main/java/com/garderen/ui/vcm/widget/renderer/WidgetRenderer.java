// Stand-in for the CMS host: what an editor page shows of a widget: its attribute and value.
package com.garderen.ui.vcm.widget.renderer;

import com.garderen.as.client.common.AttributeDefinitionData;

public interface WidgetRenderer {
	AttributeDefinitionData getData();

	String getValue();

	boolean isReadOnly();
}
