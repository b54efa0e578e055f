// Stand-in for the CMS host: widget data mapping of the list selection widget: element miscValue.
package com.garderen.ui.vcm.widget.map;

import com.garderen.ui.core.UIException;
import com.garderen.ui.core.request.Request;
import com.garderen.ui.vcm.widget.VUIListSelectWidget;
import com.garderen.ui.vcm.widget.VUIWidget;

import java.util.Map;

public class VUIListSelectWidgetMap extends VUIAbstractWidgetMap {
	protected void processStandardMapping(VUIWidget widget, Map<String, Object> widgetDataMap, Request request) throws UIException {
		super.processStandardMapping(widget, widgetDataMap, request);
		if (widgetDataMap.containsKey("miscValue")) {
			((VUIListSelectWidget) widget).setMiscValue((String) widgetDataMap.get("miscValue"));
		}
	}
}
