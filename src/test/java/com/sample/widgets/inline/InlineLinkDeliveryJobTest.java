/*
 * Seeds a Promo component type whose baseXsltOverride names a static file, /xsl/links.xsl, that
 * holds the XSL below, plus channels, a Story item, a logo file and two Promo items. Rendering a
 * Promo through the templating driver is expected to run that stylesheet. It passes BODY through
 * the ETL and ETLvgnLocale transformers into two divs, and it turns the teaserManLink value into
 * an anchor with the CPS link translator and the link translator. The tests compare the rendered
 * page with the links each path is expected to produce in the requested channel.
 */
package com.sample.widgets.inline;

import static org.junit.Assert.assertTrue;

import com.garderen.ToolRun;
import com.garderen.as.config.ConfigUtil;
import com.garderen.as.ui.console.driver.DriverRequest;
import com.garderen.as.ui.console.driver.TemplatingDriver;

import org.junit.BeforeClass;
import org.junit.Test;

/** A component's own stylesheet (its baseXsltOverride, a static file) turns its stored link tags into links through the transformers and translators. */
public class InlineLinkDeliveryJobTest {
	/**
	 * PROMO's links use explicit channels; PROMO2 has an empty explicit channel and a File Wrapper
	 * teaser link.
	 */
	private static final String ITEM = "0000000000000000000000000000000000b2RCRD";
	private static final String HOME = "00000000000000000000000000000000000a____";
	private static final String NEWS = "00000000000000000000000000000000000b____";
	private static final String PROMO = "0000000000000000000000000000000000d1RCRD";
	private static final String PROMO2 = "0000000000000000000000000000000000d2RCRD";
	private static final String XSL = "<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'"
			+ " xmlns:factory='xalan://com.sample.widgets.inline.LinkTransformerFactory' xmlns:etl='xalan://com.sample.widgets.inline.IInlineLinkTransformer'"
			+ " xmlns:cps='xalan://com.garderen.widgets.inline.xmltags.XmlLinkCPSTranslator' xmlns:xlt='xalan://com.garderen.widgets.inline.xmltags.XmlLinkTranslator'"
			+ " xmlns:ct='xalan://com.garderen.as.client.javabean.ContentType' xmlns:otd='xalan://com.garderen.as.client.common.ObjectTypeData'"
			+ " exclude-result-prefixes='factory etl cps xlt ct otd'>"
			+ "<xsl:output method='html'/><xsl:param name='requestContext'/><xsl:template match='/*'>"
			+ "<xsl:variable name='body' select=\"string(attribute[@name='BODY'])\"/><xsl:variable name='link' select=\"string(attribute[@name='teaserManLink'])\"/>"
			+ "<div><xsl:value-of disable-output-escaping='yes' select=\"etl:transformLinks(factory:getTransformer('ETL'), $body, $requestContext)\"/></div>"
			+ "<div><xsl:value-of disable-output-escaping='yes' select=\"etl:transformLinks(factory:getTransformer('ETLvgnLocale'), $body, $requestContext)\"/></div>"
			+ "<xsl:variable name='add' select=\"otd:getAttributeDefinition(ct:getData(ct:findByName('Promo')), 'teaserManLink')\"/>"
			+ "<a href='{cps:getLink($link, $requestContext)}'><xsl:value-of select='xlt:translateValue(xlt:new(), $add, $link)'/></a>"
			+ "</xsl:template></xsl:stylesheet>";

	@BeforeClass
	public static void seed() throws Exception {
		// The BODY holds four rewrite-form anchors: ITEM with specific channel HOME, the NEWS
		// channel, the static file by id, and an item that was never seeded, which uses the
		// current channel.
		String rewrite = "vgn_ext_templ_rewrite?vgnextoid=";
		// The ampersands are written as "&amp;amp;" because the seed is parsed as XML, which
		// leaves "&amp;" in the stored tag.
		String body = "<a href=\"" + rewrite + ITEM + "&amp;amp;vgnextchannel=" + HOME + "&amp;amp;vgnextspecificchannel=1/vgn_ext_templ_rewrite\">story</a>"
				+ " <a href=\"" + rewrite + NEWS + "&amp;amp;vgnextchannel=" + NEWS + "/vgn_ext_templ_rewrite\">news</a>"
				+ " <a href=\"" + rewrite + "000000000000000000000000000000000001STFL&amp;amp;vgnextstaticfile=1/vgn_ext_templ_rewrite\">logo</a>"
				+ " <a href=\"" + rewrite + "0000000000000000000000000000000000ffRCRD&amp;amp;vgnextcurrentchannel=1/vgn_ext_templ_rewrite\">gone</a>";
		// The teaser link refers to ITEM as a Content Instance in the context of NEWS.
		String link = "<linkText>the story</linkText><linkType>Content Instance</linkType><linkContentVcmid>" + ITEM
				+ "</linkContentVcmid><linkContextVcmid>" + NEWS + "</linkContextVcmid>";
		ToolRun.seed("<cms><contentType name=\"Story\"><attribute name=\"TITLE\"/></contentType><contentType name=\"Promo\" javaClass=\""
				+ "com.garderen.cpsext.component.common.ComponentBase\"><attribute name=\"baseXsltOverride\"/><attribute name=\"BODY\"/>"
				+ "<attribute name=\"teaserManLink\"/></contentType><project path=\"/test\"/><site id=\"00000000000000000000000000000000000aSITE\""
				+ " name=\"site1\" homeChannel=\"" + HOME + "\"/><channel id=\"" + HOME + "\" name=\"home\" site=\"00000000000000000000000000000000000aSITE\"/>"
				+ "<channel id=\"" + NEWS + "\" name=\"news\" parent=\"" + HOME + "\"/><instance id=\"" + ITEM + "\" type=\"Story\" logicalPath=\"/test\"/>"
				+ "<instance id=\"" + PROMO + "\" type=\"Promo\" logicalPath=\"/test\" channels=\"" + NEWS + "\"><attribute name=\"baseXsltOverride\">"
				+ "/xsl/links.xsl</attribute><attribute name=\"BODY\">" + body.replace("<", "&lt;") + "</attribute><attribute name=\"teaserManLink\">"
				+ link.replace("<", "&lt;") + "</attribute></instance>"
				+ "<instance id=\"" + PROMO2 + "\" type=\"Promo\" logicalPath=\"/test\" channels=\"" + NEWS + "\"><attribute name=\"baseXsltOverride\">"
				+ "/xsl/links.xsl</attribute><attribute name=\"BODY\">&lt;a href=\"" + rewrite + ITEM + "&amp;amp;vgnextchannel=&amp;amp;vgnextspecificchannel=1"
				+ "/vgn_ext_templ_rewrite\"&gt;story&lt;/a&gt;</attribute><attribute name=\"teaserManLink\">&lt;linkText>report&lt;/linkText>"
				+ "&lt;linkType>File Wrapper&lt;/linkType>&lt;linkContentVcmid>" + ITEM + "&lt;/linkContentVcmid>&lt;linkPlacementPath>/docs/report.pdf"
				+ "&lt;/linkPlacementPath></attribute></instance><staticFile id=\"000000000000000000000000000000000001STFL\" path=\"/images/logo.gif\""
				+ " logicalPath=\"/test\" encoding=\"text\">GIF</staticFile><staticFile path=\"/xsl/links.xsl\" logicalPath=\"/test\" encoding=\"text\">"
				+ XSL.replace("<", "&lt;") + "</staticFile></cms>");
	}

	@Test
	public void theStylesheetTurnsStoredTagsIntoLinksOfTheRequestedChannel() throws Exception {
		String page = TemplatingDriver.render(DriverRequest.of("GET", "vgnextoid", PROMO, "vgnextchannel", NEWS));
		String link = "<a href=\"" + ConfigUtil.getURLPathPrefix("templating") + "?vgnextoid=";
		// The story link keeps HOME, its explicit specific channel, even though the request names
		// NEWS.
		String story = link + ITEM + "&vgnextchannel=" + HOME + "&vgnextfmt=default";
		// In the ETL div the static file becomes its /static path, and the anchor to the missing
		// item gets an empty href.
		assertTrue(page, page.contains("<div>" + story + "\">story</a> " + link + NEWS
				+ "&vgnextfmt=default\">news</a> <a href=\"/static/images/logo.gif\">logo</a> <a href=\"\">gone</a></div>"));
		// The locale transformer adds vgnLocale=en_US to every link and links the static file by
		// its id through templating rather than by path.
		assertTrue(page, page.contains("<div>" + story + "&vgnLocale=en_US\">story</a> " + link + NEWS
				+ "&vgnextfmt=default&vgnLocale=en_US\">news</a> " + link + "000000000000000000000000000000000001STFL"
				+ "&vgnextfmt=default&vgnLocale=en_US\">logo</a>"));
		// The teaser href comes from an attribute value template, which the html output escapes as
		// "&amp;"; its text, "the story", comes from translateValue.
		assertTrue(page, page.contains(link + ITEM + "&amp;vgnextchannel=" + NEWS + "\">the story</a>"));
	}

	@Test
	public void aLinkWhoseExplicitChannelWasLeftEmptyLinksWithoutAChannel() throws Exception {
		String page = TemplatingDriver.render(DriverRequest.of("GET", "vgnextoid", PROMO2, "vgnextchannel", NEWS));
		String link = "<a href=\"" + ConfigUtil.getURLPathPrefix("templating") + "?vgnextoid=";
		// PROMO2's story link names no channel, and the expected link has none, although the
		// request is for NEWS.
		assertTrue(page, page.contains("<div>" + link + ITEM + "&vgnextfmt=default&vgnLocale=en_US\">story</a></div>"));
	}

	@Test
	public void aFileWrapperLinkLinksToTheWrappedFile() throws Exception {
		String page = TemplatingDriver.render(DriverRequest.of("GET", "vgnextoid", PROMO2, "vgnextchannel", NEWS));
		// The File Wrapper link points at its placement path under /static.
		assertTrue(page, page.contains("<a href=\"/static/docs/report.pdf\">report</a>"));
	}
}
