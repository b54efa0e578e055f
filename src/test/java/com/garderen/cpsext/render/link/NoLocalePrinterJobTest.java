/*
 * Renders pages through TemplatingDriver and checks the links printed by the registered link
 * printer. It then calls two printer classes directly with a hand-built RenderLinkSpec. A printed
 * path is built from the site name, an optional format, the channel breadcrumb from home down, and
 * a file name with an extension. The space in the local news name appears as %2B in every path.
 */
package com.garderen.cpsext.render.link;

import com.garderen.ToolRun;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.javabean.Channel;
import com.garderen.as.server.logic.render.link.RenderLinkSpec;
import com.garderen.as.ui.console.driver.DriverRequest;
import com.garderen.as.ui.console.driver.TemplatingDriver;

import org.junit.BeforeClass;
import org.junit.Test;

/** The registered link printer prints the links of the templating driver. */
public class NoLocalePrinterJobTest {
	private static final String HOME = "00000000000000000000000000000000003a____";
	private static final String NEWS = "00000000000000000000000000000000003b____";
	private static final String STORY = "000000000000000000000000000000000032RCRD";

	@BeforeClass
	public static void seed() throws Exception {
		ToolRun.seed("<cms><contentType name=\"Article\"><attribute name=\"ARTICLE-NAME\"/></contentType>"
				+ "<site id=\"00000000000000000000000000000000003aSITE\" name=\"site1\" homeChannel=\"" + HOME + "\"/>"
				+ "<channel id=\"" + HOME + "\" name=\"home\"/><channel id=\"" + NEWS + "\" name=\"local news\" parent=\"" + HOME + "\"/>"
				+ "<instance id=\"" + STORY + "\" type=\"Article\" channels=\"" + NEWS + "\"><attribute name=\"ARTICLE-NAME\">big story</attribute></instance></cms>");
	}

	@Test
	public void printsSiteFormatChannelsAndFileOfAContentItem() throws Exception {
		String page = TemplatingDriver.render(DriverRequest.of("GET", "vgnextoid", STORY, "vgnextchannel", NEWS, "vgnextfmt", "print"));
		// Expected path: site1, format print, channels home and local news, then the item's
		// ARTICLE-NAME with the .html extension.
		assertTrue(page, page.contains(">/site1/print/home/local%2Bnews/big%2Bstory.html<"));
		// The dependency list names both breadcrumb channels, home first.
		assertTrue(page, page.contains("Depends on: " + HOME + " " + NEWS + "<"));
	}

	@Test
	public void printsAChannelAsItsDirectoryWithoutTheDefaultFormat() throws Exception {
		String page = TemplatingDriver.render(DriverRequest.of("GET", "vgnextoid", NEWS, "vgnextfmt", "default"));
		// A channel prints as a directory ending in a slash, and the format named default is left
		// out of the path.
		assertTrue(page, page.contains(">/site1/home/local%2Bnews/<"));
	}

	@Test
	public void printsNoDotWithAnEmptyExtension() throws Exception {
		// An empty extension drops the dot along with the extension. The finally block clears the
		// property so later renders get the default extension back even if this render throws.
		System.setProperty("render.link.extension", "");
		String page;
		try {
			page = TemplatingDriver.render(DriverRequest.of("GET", "vgnextoid", STORY, "vgnextchannel", NEWS));
		} finally {
			System.clearProperty("render.link.extension");
		}
		assertTrue(page, page.contains(">/site1/home/local%2Bnews/big%2Bstory<"));
		Channel news = (Channel) Channel.findByContentManagementId(new ManagedObjectVCMRef(NEWS));
		// Arguments: site1, no format, the channel's breadcrumb path, file name story and an empty
		// extension.
		RenderLinkSpec spec = new RenderLinkSpec("site1", null, news.getBreadcrumbPath(true), "story", "");
		// Both printers leave out the site segment and print no dot for the empty extension.
		assertEquals("/home/local%2Bnews/story", new NoLocaleNoSitePrinterImpl().buildRenderLink(spec));
		assertEquals("/home/local%2Bnews/story", new NoLocaleNoSiteChannelPathPrinterImpl().buildRenderLink(spec));
	}
}
