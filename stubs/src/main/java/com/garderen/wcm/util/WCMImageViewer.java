// Stand-in for the CMS host: reads an image stream into memory.
package com.garderen.wcm.util;

import java.io.IOException;
import java.io.InputStream;

public class WCMImageViewer {
	public static byte[] convertImageStreamToBytes(InputStream in) throws IOException {
		try (InputStream stream = in) {
			return stream.readAllBytes();
		}
	}
}
