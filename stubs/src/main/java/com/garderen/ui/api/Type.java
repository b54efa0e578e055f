// Stand-in for the CMS host: the kinds of objects the new-console editors handle.
package com.garderen.ui.api;

public class Type {
	/** Form types are the link and image definition forms, whose type names end in "Form". */
	public static boolean isFormType(String type) {
		return type != null && type.endsWith("Form");
	}
}
