// Stand-in for the CMS host: the value of a large-object attribute, read as the UTF-8 bytes of its stream.
package com.garderen.as.client.common;

import com.garderen.as.client.javabean.StreamOps;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

public class StreamOpsInputStream extends InputStream {
	private final StreamOps streamOps;
	private InputStream bytes;

	public StreamOpsInputStream(StreamOps streamOps) {
		this.streamOps = streamOps;
	}

	public StreamOps getStreamOps() {
		return streamOps;
	}

	public int read() throws IOException {
		if (bytes == null) {
			StringWriter sw = new StringWriter();
			try {
				streamOps.downloadWriter(sw);
			} catch (Exception e) {
				throw new IOException(e);
			}
			bytes = new ByteArrayInputStream(sw.toString().getBytes(StandardCharsets.UTF_8));
		}
		return bytes.read();
	}
}
