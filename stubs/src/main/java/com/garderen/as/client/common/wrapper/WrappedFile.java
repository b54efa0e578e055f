// Stand-in for the CMS host: a static file reached through a file wrapper.
package com.garderen.as.client.common.wrapper;

public class WrappedFile {
	private final String source;

	WrappedFile(String source) {
		this.source = source;
	}

	/** The placement path of the wrapped static file. */
	public String getSource() {
		return source;
	}
}
