// Stand-in for the CMS host: sets a widget's fields from its widget data (the attribute's widget XML, element by element).
package com.garderen.ui.vcm.widget.map;

import com.garderen.ui.core.UIException;
import com.garderen.ui.core.request.Request;
import com.garderen.ui.vcm.widget.VUIWidget;

import java.util.Map;

public class VUIAbstractWidgetMap {
	public void map(VUIWidget widget, Map<String, Object> widgetDataMap, Request request) throws UIException {
		processStandardMapping(widget, widgetDataMap, request);
	}

	/** Element visible "false" hides the widget. */
	protected void processStandardMapping(VUIWidget widget, Map<String, Object> widgetDataMap, Request request) throws UIException {
		if ("false".equals(widgetDataMap.get("visible"))) {
			widget.setVisible(false);
		}
	}
}
