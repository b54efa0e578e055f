// Stand-in for the CMS host: looks into the causes wrapped in the host's exceptions.
package com.garderen.as.ui.common.util;

public class ExceptionUtils {
	public static boolean hasCausedByException(Throwable t) {
		return t != null && t.getCause() != null;
	}

	/** The innermost cause of the exception, or null when it wraps none. */
	public static Throwable findCausedByException(Throwable t) {
		Throwable cause = t == null ? null : t.getCause();
		while (cause != null && cause.getCause() != null && cause.getCause() != cause) {
			cause = cause.getCause();
		}
		return cause;
	}
}
