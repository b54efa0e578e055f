// Stand-in for the CMS host: a named logger that hands each message (text or MsgObject) on to log4j 1.2.
package com.garderen.logging.context;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class ContextLogger {
	private final Logger logger;

	private ContextLogger(Logger logger) {
		this.logger = logger;
	}

	public static ContextLogger getLogger(String name) {
		return new ContextLogger(Logger.getLogger(name));
	}

	public static ContextLogger getLogger(Class<?> cls) {
		return getLogger(cls.getName());
	}

	public boolean isDebugEnabled() {
		return logger.isDebugEnabled();
	}

	public boolean isErrorEnabled() {
		return logger.isEnabledFor(Level.ERROR);
	}

	public boolean isEnabledFor(Level level) {
		return logger.isEnabledFor(level);
	}

	public void debug(Object msg) {
		logger.debug(msg);
	}

	public void debug(Object msg, Throwable t) {
		logger.debug(msg, t);
	}

	public void info(Object msg) {
		logger.info(msg);
	}

	public void warn(Object msg) {
		logger.warn(msg);
	}

	public void warn(Object msg, Throwable t) {
		logger.warn(msg, t);
	}

	public void error(Object msg) {
		logger.error(msg);
	}

	public void error(Object msg, Throwable t) {
		logger.error(msg, t);
	}
}
