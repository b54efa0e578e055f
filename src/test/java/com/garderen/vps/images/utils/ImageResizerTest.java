/*
 * Uploads static files into a seeded /images project and checks ImageResizer.getFileContentType
 * and canShrink on a PNG and on a text file. It then reads a generated GIF's header directly with
 * ImageInfo. Both images are made with ImageIO at run time.
 */
package com.garderen.vps.images.utils;

import com.garderen.ToolRun;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garderen.as.client.javabean.ContentManagementOps;
import com.garderen.as.client.javabean.StaticFile;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.Test;

/** The resizer reads the MIME type of a static file's content through ImageInfo. */
public class ImageResizerTest {

	@BeforeClass
	public static void seed() throws Exception {
		ToolRun.seed("<cms><project path=\"/images\"/></cms>");
	}

	/**
	 * Creates the file under /images and returns the stored StaticFile; the project must already
	 * exist, which the seed arranges.
	 */
	private static StaticFile upload(String name, byte[] bytes) throws Exception {
		return (StaticFile) ContentManagementOps.createStaticFile("/images", "/images", name,
				new ByteArrayInputStream(bytes)).retrieveManagedObject();
	}

	@Test
	public void imagesAreRecognisedAndOtherFilesAreNot() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", png);
		ImageResizer resizer = new ImageResizer();

		// A 40x20 PNG is typed image/png, and canShrink accepts that type.
		String type = resizer.getFileContentType(upload("a.png", png.toByteArray()));
		assertEquals("image/png", type);
		assertTrue(resizer.canShrink(type));

		// A file that is not an image gets a null type, and canShrink takes that null and returns
		// false.
		String none = resizer.getFileContentType(upload("a.txt", "not an image".getBytes("UTF-8")));
		assertNull(none);
		assertFalse(resizer.canShrink(none));
	}

	@Test
	public void imageInfoReadsTheSizeFromTheHeader() throws Exception {
		ByteArrayOutputStream gif = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(7, 3, BufferedImage.TYPE_BYTE_INDEXED), "gif", gif);
		ImageInfo info = new ImageInfo();
		// Input is set, then check runs, and only then are the MIME type, width and height read;
		// check returns true for the 7x3 GIF.
		info.setInput(new ByteArrayInputStream(gif.toByteArray()));
		assertTrue(info.check());
		assertEquals("image/gif", info.getMimeType());
		assertEquals(7, info.getWidth());
		assertEquals(3, info.getHeight());
	}
}
