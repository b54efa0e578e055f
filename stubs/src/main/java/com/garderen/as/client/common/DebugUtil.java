// Stand-in for the CMS host: logs a method's parameter at debug level.
package com.garderen.as.client.common;

import com.garderen.logging.context.ContextLogger;

public class DebugUtil {
	public static void logParam(ContextLogger log, String method, String param, Object value) {
		if (log.isDebugEnabled()) {
			log.debug(method + ": " + param + " = [" + value + "]");
		}
	}
}
