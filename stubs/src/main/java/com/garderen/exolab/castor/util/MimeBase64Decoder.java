// Stand-in for the CMS host: decodes MIME base64 text, handing on to java.util.Base64.
package com.garderen.exolab.castor.util;

import java.util.Base64;

public class MimeBase64Decoder {
	private byte[] bytes = new byte[0];

	public void translate(String text) {
		bytes = Base64.getMimeDecoder().decode(text);
	}

	public byte[] getByteArray() {
		return bytes;
	}
}
