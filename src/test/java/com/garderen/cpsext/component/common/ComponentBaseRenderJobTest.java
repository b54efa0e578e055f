/*
 * Renders two items whose content type is backed by ComponentBase through TemplatingDriver. Each
 * request names the item and the news channel, and the test checks fragments of the returned HTML.
 * The first item relies on the default stylesheet, which prints its name, its channel and its
 * attribute values. The second item names its own stylesheet through baseXsltOverride, a static
 * file seeded in the repository.
 */
package com.garderen.cpsext.component.common;

import com.garderen.ToolRun;
import static org.junit.Assert.assertTrue;

import com.garderen.as.ui.console.driver.DriverRequest;
import com.garderen.as.ui.console.driver.TemplatingDriver;

import org.junit.BeforeClass;
import org.junit.Test;

/** A component renders through the default stylesheet, whose XSL extension functions name it and its channel. */
public class ComponentBaseRenderJobTest {
	private static final String NEWS = "00000000000000000000000000000000003b____";
	private static final String PROMO = "000000000000000000000000000000000033RCRD";
	private static final String OWN = "000000000000000000000000000000000034RCRD";

	@BeforeClass
	public static void seed() throws Exception {
		// The static file's body is XML-escaped inside the seed. It holds real newlines, one in
		// the stylesheet header and one inside the pre element.
		ToolRun.seed("<cms><contentType name=\"Promo\" javaClass=\"" + ComponentBase.class.getName()
				+ "\"><attribute name=\"PROMO-NAME\"/><attribute name=\"HEADLINE\"/><attribute name=\"baseXsltOverride\"/></contentType>"
				+ "<channel id=\"" + NEWS + "\" name=\"news\"/><instance id=\"" + PROMO + "\" type=\"Promo\" channels=\"" + NEWS
				+ "\"><attribute name=\"PROMO-NAME\">winter promo</attribute><attribute name=\"HEADLINE\">Skates</attribute></instance>"
				+ "<instance id=\"" + OWN + "\" type=\"Promo\" channels=\"" + NEWS + "\"><attribute name=\"baseXsltOverride\">/xsl/promo.xsl</attribute></instance>"
				+ "<staticFile path=\"/xsl/promo.xsl\" encoding=\"text\">&lt;xsl:stylesheet version=\"1.0\"\nxmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\"&gt;"
				+ "&lt;xsl:template match=\"/\"&gt;&lt;pre&gt;first\nsecond&lt;/pre&gt;&lt;/xsl:template&gt;&lt;/xsl:stylesheet&gt;</staticFile></cms>");
	}

	@Test
	public void rendersItsNameChannelAndValues() throws Exception {
		String page = TemplatingDriver.render(DriverRequest.of("GET", "vgnextoid", PROMO, "vgnextchannel", NEWS));
		// The heading shows the PROMO-NAME value, and the paragraph shows the channel's name
		// rather than its id.
		assertTrue(page, page.contains("<h2>winter promo</h2><p>Channel: news</p>"));
		// Each attribute with a value appears as a dt holding its name and a dd holding its value.
		assertTrue(page, page.contains("<dt>HEADLINE</dt><dd>Skates</dd>"));
	}

	@Test
	public void rendersItsOwnStylesheetOfSeveralLinesAsWritten() throws Exception {
		String page = TemplatingDriver.render(DriverRequest.of("GET", "vgnextoid", OWN, "vgnextchannel", NEWS));
		// The newline inside pre must come out as written, so the loaded stylesheet text keeps its
		// line breaks.
		assertTrue(page, page.contains("<pre>first\nsecond</pre>"));
	}
}
