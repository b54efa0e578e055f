// Stand-in for the CMS host: the contents of a large attribute value, held in memory under a key.
package com.garderen.as.client.javabean;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

public class StreamOps {
	private String key;
	private byte[] bytes = new byte[0];

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void uploadStream(InputStream in) throws IOException {
		bytes = Repository.readAll(in);
	}

	/** Writes the contents, read as UTF-8 text. */
	public void downloadWriter(StringWriter w) {
		w.write(new String(bytes, StandardCharsets.UTF_8));
	}
}
