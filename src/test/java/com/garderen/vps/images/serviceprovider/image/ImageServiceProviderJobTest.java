/*
 * Renders the console list of ImageServiceProvider for one project and checks that each file's row
 * shows its placement path, image size and MIME type. The seed holds a PNG and a GIF as base64 and
 * a text file, all under /images. The list path is the container asset's class name followed by
 * the project id. The text file still gets a row, with size and type left blank.
 */
package com.garderen.vps.images.serviceprovider.image;

import com.garderen.ToolRun;
import static org.junit.Assert.assertTrue;

import com.garderen.as.ui.console.driver.ConsoleListDriver;
import com.garderen.as.ui.console.driver.DriverRequest;

import org.junit.BeforeClass;
import org.junit.Test;

/** The console list of the image provider: the files of a project, each image with its size and MIME type. */
public class ImageServiceProviderJobTest {
	/**
	 * The project id is the last segment of the spfLP list path.
	 */
	private static final String PROJECT = "00000000000000000000000000000000000aPROJ";

	@BeforeClass
	public static void seed() throws Exception {
		ToolRun.seed("<cms><project id=\"" + PROJECT + "\" path=\"/images\"/>"
				+ "<staticFile path=\"/images/red.png\" logicalPath=\"/images\" encoding=\"base64\">"
				+ "iVBORw0KGgoAAAANSUhEUgAAAAMAAAACCAIAAAASFvFNAAAAEElEQVR4nGP4z8AAQQxwFgBB0gX7h/C5SAAAAABJRU5ErkJggg==</staticFile>"
				+ "<staticFile path=\"/images/white.gif\" logicalPath=\"/images\" encoding=\"base64\">"
				+ "R0lGODlhBAAFAIAAAAAAAP///ywAAAAABAAFAAACEARBEARBEARBEARBEARBEAUAOw==</staticFile>"
				+ "<staticFile path=\"/images/readme.txt\" logicalPath=\"/images\" encoding=\"text\">not an image</staticFile></cms>");
	}

	@Test
	public void listsTheImagesOfAProjectWithSizeAndMimeType() throws Exception {
		// spfSPId chooses the provider by its class name; spfLP opens the project's container
		// within it.
		String html = ConsoleListDriver.render(DriverRequest.of("GET", "spfSPId", ImageServiceProvider.class.getName(),
				"spfLP", "/" + ImageRepositoryContainerAsset.class.getName() + "/" + PROJECT));
		// The assertions expect 3x2 for the PNG and 4x5 for the GIF, as read from the seeded
		// files.
		assertTrue(html, html.contains("Placement Path: /images/red.png</td><td>Image Size: 3x2</td><td>Mime Type: image/png</td>"));
		assertTrue(html, html.contains("Placement Path: /images/white.gif</td><td>Image Size: 4x5</td><td>Mime Type: image/gif</td>"));
		assertTrue(html, html.contains("Placement Path: /images/readme.txt</td><td>Image Size: </td><td>Mime Type: </td>"));
	}

}
