// Stand-in for the CMS host: thrown by the config store.
package com.garderen.config.client.common;

import com.garderen.util.MsgObject;
import com.garderen.util.VgnException;

public class ConfigException extends VgnException {
	public ConfigException(MsgObject msgObject) {
		super(msgObject);
	}

	public ConfigException(MsgObject msgObject, Throwable cause) {
		super(msgObject, cause);
	}

	public static ConfigException getOne(Object source, MsgObject msgObject, Throwable cause) {
		return new ConfigException(msgObject, cause);
	}
}
