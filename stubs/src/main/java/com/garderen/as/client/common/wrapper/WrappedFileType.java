// Stand-in for the CMS host: the kinds of file wrappers.
package com.garderen.as.client.common.wrapper;

public class WrappedFileType {
	public static final WrappedFileType DOWNLOADABLE = new WrappedFileType();
}
