package com.garderen.vps.images.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/**
 * Reads the header of an image stream: its MIME type and its size in pixels.
 * Set the stream with setInput, then call check; the getters are valid when check returned true.
 */
public class ImageInfo {

	private InputStream input;
	private int width;
	private int height;
	private String mimeType;

	public void setInput(InputStream input) {
		this.input = input;
	}

	/**
	 * @return true when the stream holds a JPEG, GIF or PNG image whose header could be read
	 */
	public boolean check() {
		if (input == null) {
			return false;
		}
		try (ImageInputStream iis = ImageIO.createImageInputStream(input)) {
			Iterator readers = iis == null ? null : ImageIO.getImageReaders(iis);
			if (readers == null || !readers.hasNext()) {
				return false;
			}
			ImageReader reader = (ImageReader) readers.next();
			try {
				String format = reader.getFormatName().toLowerCase();
				if (format.equals("jpeg") || format.equals("jpg")) {
					mimeType = "image/jpeg";
				} else if (format.equals("gif") || format.equals("png")) {
					mimeType = "image/" + format;
				} else {
					return false;
				}
				reader.setInput(iis, true, true);
				width = reader.getWidth(0);
				height = reader.getHeight(0);
				return true;
			} finally {
				reader.dispose();
			}
		} catch (IOException e) {
			return false;
		}
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public String getMimeType() {
		return mimeType;
	}
}
