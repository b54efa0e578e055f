/*
 * Tests the image widget and the image-resizer widget against a seeded /images project. It covers
 * the content editor's form, a save of a Photo that creates a resized copy, the OTM widget editor,
 * and the resize dispatcher action. Photo and Memo use ImageResizableContentInstance as their Java
 * class. Photo's THUMB takes IMAGE as its master with a 6x4 maximum, while Banner's THUMB starts
 * without widget data. The seeded files are 12x8 images in three formats and a text file, and both
 * photos point IMAGE at the GIF.
 */
package com.garderen.vps.images.widgets;

import com.garderen.ToolRun;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garderen.as.client.common.ref.StaticFileRef;
import com.garderen.as.client.javabean.ContentManagementOps;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.ui.console.driver.ContentEditorDriver;
import com.garderen.as.ui.console.driver.DriverRequest;
import com.garderen.otm.OTMConsole;
import com.garderen.vps.images.utils.ImageResizer;
import com.garderen.vps.images.utils.struts.action.ImageResizeDispatcherAction;
import com.garderen.vps.images.widgets.imageresizer.ImageResizableContentInstance;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Base64;

import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.Test;

/** The image and image-resizer widgets: in the content editor, on save, in the widget editor, and the resize dialog. */
public class ImageWidgetsJobTest {
	/**
	 * The Banner type is the one opened in the widget editor.
	 */
	private static final String PHOTO_TYPE = "0000000000000000000000000000000000c1CTYP";
	private static final String BANNER_TYPE = "0000000000000000000000000000000000c2CTYP";
	private static final String PHOTO = "0000000000000000000000000000000000b1RCRD";
	private static final String SECOND_PHOTO = "0000000000000000000000000000000000b2RCRD";
	/**
	 * GIF is sky.gif and TEXT is readme.txt, the file used where a non-image is needed.
	 */
	private static final String GIF = "0000000000000000000000000000000000a1STFL";
	private static final String TEXT = "0000000000000000000000000000000000a4STFL";

	@BeforeClass
	public static void seed() throws Exception {
		String resizable = "javaClass=\"" + ImageResizableContentInstance.class.getName() + "\"";
		ToolRun.seed("<cms><project path=\"/images\"/><contentType id=\"" + PHOTO_TYPE + "\" name=\"Photo\" " + resizable + ">"
				+ "<attribute name=\"TITLE\" key=\"true\" widget=\"VCMTextWidget\"/><attribute name=\"IMAGE\" widget=\"ImageWidget\"/>"
				+ "<attribute name=\"THUMB\" widget=\"ImageResizerWidget\"><widgetData>&lt;width&gt;6&lt;/width&gt;&lt;height&gt;4&lt;/height&gt;"
				+ "&lt;attribute&gt;IMAGE&lt;/attribute&gt;</widgetData></attribute><attribute name=\"NOTE\"/></contentType>"
				+ "<contentType name=\"Memo\" " + resizable + "><attribute name=\"TITLE\" key=\"true\"/><attribute name=\"BODY\"/></contentType>"
				+ "<contentType id=\"" + BANNER_TYPE + "\" name=\"Banner\"><attribute name=\"THUMB\" widget=\"ImageResizerWidget\"/></contentType>"
				+ file(GIF, "sky.gif", image("gif")) + file("0000000000000000000000000000000000a2STFL", "sea.png", image("png"))
				+ file("0000000000000000000000000000000000a3STFL", "hill.jpg", image("jpeg"))
				+ file(TEXT, "readme.txt", Base64.getEncoder().encodeToString("not an image".getBytes("UTF-8")))
				+ "<instance id=\"" + PHOTO + "\" type=\"Photo\" logicalPath=\"/images\"><attribute name=\"TITLE\">sky</attribute>"
				+ "<attribute name=\"IMAGE\">" + GIF + "</attribute></instance><instance id=\"" + SECOND_PHOTO + "\" type=\"Photo\" logicalPath=\"/images\">"
				+ "<attribute name=\"TITLE\">cloud</attribute><attribute name=\"IMAGE\">" + GIF + "</attribute></instance></cms>");
	}

	/** A 12 x 8 image in this format, base64. */
	private static String image(String format) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The GIF is drawn into an indexed-colour buffer, the PNG and JPEG into RGB.
		ImageIO.write(new BufferedImage(12, 8, format.equals("gif") ? BufferedImage.TYPE_BYTE_INDEXED : BufferedImage.TYPE_INT_RGB), format, out);
		return Base64.getEncoder().encodeToString(out.toByteArray());
	}

	private static String file(String id, String name, String base64) {
		return "<staticFile id=\"" + id + "\" path=\"/images/" + name + "\" logicalPath=\"/images\" encoding=\"base64\">" + base64 + "</staticFile>";
	}

	@Test
	public void theEditorShowsTheImageSizeItsResizeLinkAndTheResizersMasterAndMaximum() throws Exception {
		// The 12x8 master gives imgHeight 8 and imgWidth 12, and the resize link carries the width
		// 12. The resizer shows the master's id and size and the 6x4 maximum from its widget data.
		String form = ContentEditorDriver.render(DriverRequest.of("GET", "type", "Photo", "id", PHOTO));
		assertTrue(form, form.contains("<span class=\"param\">imgHeight: 8</span> <span class=\"param\">imgWidth: 12</span>"));
		assertTrue(form, form.contains("/secure/imageResizeDispatcher.do?spfAId=" + GIF + "&amp;vgnSessionVar=widget_IMAGE&amp;originalWidth=12"));
		assertTrue(form, form.contains("<span class=\"param\">masterId: " + GIF + "</span> <span class=\"param\">masterImgHeight: 8</span>"
				+ " <span class=\"param\">masterImgWidth: 12</span> <span class=\"param\">maxHeight: 4</span> <span class=\"param\">maxWidth: 6</span>"));
	}

	@Test
	public void theEditorDropsTheSizeOfTheImageThatItsFieldNoLongerHolds() throws Exception {
		// Posting readme.txt into SECOND_PHOTO leaves PHOTO's GIF untouched for the first test,
		// whose order against this one JUnit does not fix.
		String form = ContentEditorDriver.render(DriverRequest.of("POST", "type", "Photo", "id", SECOND_PHOTO, "widget_TITLE", "cloud",
				"widget_IMAGE", "/images/readme.txt"));
		assertTrue(form, form.contains("value=\"/images/readme.txt\"> <span class=\"param\">canShrink: false</span> <span class=\"param\">spfLP:"));
	}

	@Test
	public void aSaveFillsTheResizerWithAResizedCopyOfItsImageMaster() throws Exception {
		// IMAGE accepts either a static file id or a path. Using the master as the title gives
		// each new Photo a distinct key value.
		for (String master : new String[] {GIF, "/images/sea.png", "/images/hill.jpg"}) {
			String page = ContentEditorDriver.render(DriverRequest.of("POST", "type", "Photo", "widget_TITLE", master, "widget_IMAGE", master));
			// The copy's name inserts _6x4 before the extension: /images/sea.png becomes
			// /images/sea_6x4.png, and the GIF id gives /images/sky_6x4.gif. replace changes every
			// dot, so these paths must carry one dot.
			String copy = master.equals(GIF) ? "/images/sky_6x4.gif" : master.replace(".", "_6x4.");
			assertTrue(page, page.contains("<li>THUMB = " + copy + "</li><li>NOTE = null</li>"));
			// The copy is found by its path and read back; 12x8 scaled to fit 6x4 keeps its 3:2
			// shape and fills the maximum exactly.
			BufferedImage image = ImageIO.read(ContentManagementOps.getStaticFileContentsToInputStream(
					new StaticFileRef(new ImageResizer().findFileByPath(copy))));
			assertEquals(6, image.getWidth());
			assertEquals(4, image.getHeight());
		}
		// A text master leaves THUMB null. Memo has no resizer attribute, and its fields are saved
		// as posted.
		String page = ContentEditorDriver.render(DriverRequest.of("POST", "type", "Photo", "widget_TITLE", "text", "widget_IMAGE", "/images/readme.txt"));
		assertTrue(page, page.contains("<li>THUMB = null</li>"));
		page = ContentEditorDriver.render(DriverRequest.of("POST", "type", "Memo", "widget_TITLE", "memo", "widget_BODY", "text"));
		assertTrue(page, page.contains("<li>TITLE = memo</li><li>BODY = text</li>"));
	}

	@Test
	public void theWidgetEditorStoresTheResizersSizeAndMasterAndRefusesAWidthThatIsNoNumber() throws Exception {
		OTMConsole console = new OTMConsole();
		console.open(BANNER_TYPE);
		console.widgetCommand("subCmd", "init", "ComponentId", "THUMB");
		// Width wide is not a number, so the dialog stays open and reports message 8 for the
		// widget class; the valid values that follow close the window.
		console.widgetCommand("subCmd", "ok", "_Width", "wide", "_Height", "64", "_Attribute", "IMAGE");
		assertEquals("CtmBeansMsg 8 [com.garderen.vps.images.widgets.imageresizer.ImageResizerWidget]", console.errors);
		assertEquals("windowClose", console.widgetCommand("subCmd", "ok", "_Width", "80", "_Height", "64", "_Attribute", "IMAGE"));
		// doRefresh runs before the type's widget data is read back, and that data ends with the
		// width, height and master attribute just entered.
		console.submit("cmd", "doRefresh");
		String data = ContentType.findByName("Banner").getData().getAttributeDefinition("THUMB").getWidgetData();
		assertTrue(data, data.endsWith("<width>80</width><height>64</height><attribute>IMAGE</attribute>"));
	}

	@Test
	public void theResizeDialogOfAFileThatIsNoImageShowsTheError() throws Exception {
		OTMConsole console = new OTMConsole();
		// The action is run on the text file; it forwards to the window-close page and reports the
		// customer message instead of opening the resize dialog.
		String forward = console.run(new ImageResizeDispatcherAction(), null, console.request("spfAId", TEXT, "vgnSessionVar", "widget_IMAGE")).getPath();
		assertEquals("/secure/common/windowClose.jsp", forward);
		assertEquals("CustomerMsg The file is either not an image or the image cannot be resized", console.errors);
	}
}
