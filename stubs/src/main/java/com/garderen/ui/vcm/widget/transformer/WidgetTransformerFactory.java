// Stand-in for the CMS host: the transformer of a widget: the class of the host setting ui.transformer.<widget name>, else the pass-through one.
package com.garderen.ui.vcm.widget.transformer;

import com.garderen.ui.core.UIException;
import com.garderen.ui.core.logic.LogicFactory;

import java.util.Locale;

public class WidgetTransformerFactory {
	public static Transformer getTransformer(String widgetName, String contentTypeName, String attributeName) throws UIException {
		String name = LogicFactory.getSetting("transformer." + widgetName);
		try {
			return name == null ? new PassThruTransformer() : (Transformer) Class.forName(name).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw UIException.create("com.garderen.ui.vcm.l10n.EditorResource", Locale.getDefault(), "editor.transformer.failure " + attributeName, e);
		}
	}
}
