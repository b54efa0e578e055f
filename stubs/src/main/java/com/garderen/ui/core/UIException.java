// Stand-in for the CMS host: a new-console failure; its message names the resource bundle and key, with the cause.
package com.garderen.ui.core;

import java.util.Locale;

public class UIException extends Exception {
	public UIException(String message, Throwable cause) {
		super(message, cause);
	}

	public static UIException create(String resourceBaseName, Locale locale, String key, Throwable cause) {
		return new UIException(resourceBaseName + ":" + key + (cause == null ? "" : " (" + cause.getMessage() + ")"), cause);
	}
}
