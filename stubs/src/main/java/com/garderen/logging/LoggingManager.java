// Stand-in for the CMS host: hands out the named ContextLogger.
package com.garderen.logging;

import com.garderen.logging.context.ContextLogger;

public class LoggingManager {
	public static ContextLogger getContextLogger(String name) {
		return ContextLogger.getLogger(name);
	}
}
