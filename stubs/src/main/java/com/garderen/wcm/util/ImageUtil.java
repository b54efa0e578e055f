// Stand-in for the CMS host: scales an image to a given size with javax.imageio, keeping its format.
package com.garderen.wcm.util;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

public class ImageUtil {
	public static void resizeImageAsOutputStream(byte[] image, ByteArrayOutputStream out, int height, int width) throws IOException, InterruptedException {
		String format;
		BufferedImage source;
		try (ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(image))) {
			Iterator<ImageReader> readers = ImageIO.getImageReaders(in);
			if (!readers.hasNext()) {
				throw new IOException("not a readable image");
			}
			ImageReader reader = readers.next();
			reader.setInput(in);
			format = reader.getFormatName();
			source = reader.read(0);
			reader.dispose();
		}
		BufferedImage target = new BufferedImage(width, height, source.getColorModel().hasAlpha() ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
		Graphics2D g = target.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(source, 0, 0, width, height, null);
		g.dispose();
		if (!ImageIO.write(target, format, out)) {
			throw new IOException("no writer for " + format);
		}
	}
}
