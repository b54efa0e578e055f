// Stand-in for the CMS host: builds the transforming widgets of attributes from their widget names
// (resolved through the widget registry).
package com.garderen.as.ui.common.widgets;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.ui.cm.ctm.shared.widgets.VCMWidgetMgr;
import com.garderen.as.ui.cm.ctm.shared.widgets.VCMWidget;

public class WidgetFactory {
	public static TransformingWidget[] createWidgets(AttributeDefinitionData[] adds) throws ApplicationException {
		TransformingWidget[] widgets = new TransformingWidget[adds.length];
		for (int i = 0; i < adds.length; i++) {
			// An attribute that names no widget gets a text field.
			String name = adds[i].getWidgetName() == null ? "VCMTextWidget" : adds[i].getWidgetName();
			String className = VCMWidgetMgr.getInstance().getClassName(name);
			try {
				VCMWidget widget = (VCMWidget) Class.forName(className).getDeclaredConstructor().newInstance();
				widgets[i] = widget.getTransformingWidget(adds[i]);
			} catch (ReflectiveOperationException | RuntimeException e) {
				throw ApplicationException.getOne(WidgetFactory.class, UiCommonWidgetsMsg.getMsgObject("1", className), e);
			}
		}
		return widgets;
	}
}
