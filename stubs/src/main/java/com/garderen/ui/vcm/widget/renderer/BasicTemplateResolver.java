// Stand-in for the CMS host: picks the theme template that shows a widget.
package com.garderen.ui.vcm.widget.renderer;

import com.garderen.ui.core.UIException;
import com.garderen.ui.core.request.Request;
import com.garderen.ui.core.theme.ThemeFactory;

public class BasicTemplateResolver {
	/** The theme's template of that name; null when the theme has none. */
	public String resolveTemplate(Request request, String template, WidgetRenderer renderer) throws UIException {
		return ThemeFactory.resolveTemplateName(request.getService(), template);
	}
}
