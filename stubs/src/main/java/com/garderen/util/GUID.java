// Stand-in for the CMS host: makes globally unique ids (32 hex digits) and checks ids (those, or 40-character object ids).
package com.garderen.util;

import java.util.UUID;

public class GUID {
	private final String value;

	private GUID(String value) {
		this.value = value;
	}

	public static GUID generate() throws VgnException {
		return new GUID(generateString());
	}

	public static String generateString() throws VgnException {
		return UUID.randomUUID().toString().replace("-", "");
	}

	public static boolean isValid(String s) {
		return s != null && (s.matches("[0-9a-fA-F]{32}") || s.matches("[0-9A-Za-z]{36}[0-9A-Z_]{4}"));
	}

	public String toString() {
		return value;
	}
}
