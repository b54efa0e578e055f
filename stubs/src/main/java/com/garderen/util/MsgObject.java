// Stand-in for the CMS host: a message as plain text carrying its catalog, id and arguments.
package com.garderen.util;

import java.util.Arrays;
import java.util.Locale;

public class MsgObject {
	private final String catalog;
	private final String id;
	private final Object[] args;
	/** The message's text from its catalog's bundle, null when it has none. */
	String text;

	public MsgObject(String catalog, String id, Object... args) {
		this.catalog = catalog;
		this.id = id;
		this.args = args == null ? new Object[0] : args;
	}

	public String getMessage() {
		return toString();
	}

	public String getString() {
		return toString();
	}

	public String localize() {
		return toString();
	}

	public String localize(Locale locale) {
		return toString();
	}

	public String toString() {
		return text != null ? text : catalog + " " + id + (args.length == 0 ? "" : " " + Arrays.toString(args));
	}
}
