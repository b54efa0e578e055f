// Stand-in for the CMS host: named error codes of the host's exceptions.
package com.garderen.as.client.exception;

public class ASErrorCode {
	public static final ASErrorCode UNKNOWN = new ASErrorCode("UNKNOWN");
	public static final ASErrorCode INVALID_SESSION = new ASErrorCode("INVALID_SESSION");
	public static final ASErrorCode OBJECT_NOT_FOUND_ERROR = new ASErrorCode("OBJECT_NOT_FOUND_ERROR");
	public static final ASErrorCode REMOTE_ERROR = new ASErrorCode("REMOTE_ERROR");

	private final String name;

	protected ASErrorCode(String name) {
		this.name = name;
	}

	public String toString() {
		return name;
	}
}
