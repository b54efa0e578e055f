// Stand-in for the CMS host: finds a template of the theme by name; "*" stands for any one name part between ":".
package com.garderen.ui.core.theme;

import com.garderen.ui.service.Service;

import java.util.regex.Pattern;

public class ThemeFactory {
	/** The theme's template matching the name; null when none does. */
	public static String resolveTemplateName(Service service, String name) {
		Pattern p = Pattern.compile(Pattern.quote(name).replace("*", "\\E[^:]*\\Q"));
		for (String template : service.getTemplates()) {
			if (p.matcher(template).matches()) {
				return template;
			}
		}
		return null;
	}
}
