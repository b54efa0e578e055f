/*
 * Seeds a small repository once, then drives the link definition dispatchers and the property page
 * driver through an in-memory console, checking the widgets' HTML and the attributes they store.
 * Tests that use a console each build their own, so the property page kept in its session under
 * the form bean key is shared only within one test. selection builds the request for an XML link,
 * and open runs a dispatcher, then the page driver, then gathers each widget's HTML in key order.
 * The assertions match exact HTML fragments, so option order and markup matter.
 */
package com.garderen.goe.widgets;

import com.garderen.ToolRun;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garderen.as.client.javabean.AttributedObject;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.ui.common.widgets.TransformingWidget;
import com.garderen.as.ui.console.driver.ContentEditorDriver;
import com.garderen.as.ui.console.driver.DriverRequest;
import com.garderen.as.ui.console.driver.PropertyPageDriver;
import com.garderen.goe.struts.action.LDDDispatcherAction;
import com.garderen.goe.struts.action.LDFDispatcherAction;
import com.garderen.otm.OTMConsole;

import java.util.SortedMap;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.Action;
import org.junit.BeforeClass;
import org.junit.Test;

/** The link widgets on the link editor and the item page of a link definition, and the channel and format data in the content editor. */
public class LinkWidgetsJobTest {
	/**
	 * Fixed ids used both in the seed XML and in the assertions, so a changed value must change in
	 * both places; the seed makes SITE the site whose home channel is HOME, with NEWS under HOME
	 * and SPORT under NEWS.
	 */
	private static final String SITE = "0000000000000000000000000000000000s1SITE";
	private static final String HOME = "00000000000000000000000000000000000a____";
	private static final String NEWS = "00000000000000000000000000000000000b____";
	private static final String SPORT = "00000000000000000000000000000000000c____";
	private static final String STORY = "0000000000000000000000000000000000a1RCRD";
	/**
	 * Posted as selectedHTML: an XML link with text Story to the STORY item, which the item page
	 * test expects in the definition's first inlink row.
	 */
	private static final String SELECTED = "<link><linkText>Story</linkText><linkType>Content Instance</linkType><linkContentVcmid>"
			+ STORY + "</linkContentVcmid></link>";

	/**
	 * Builds one attribute element with its widget name and widget data, escaping only '<' so the
	 * data sits in the XML as text; for example "<paramName>x</paramName>" becomes
	 * "&lt;paramName>x&lt;/paramName>". '&' passes unchanged, so the CHANNEL misc data carries its
	 * own escapes.
	 */
	private static String attribute(String name, String widget, String data) {
		return "<attribute name=\"" + name + "\" widget=\"" + widget + "\"><widgetData>" + data.replace("<", "&lt;") + "</widgetData></attribute>";
	}

	/**
	 * Runs once before all tests. LDF and LDD share the top attributes and the inlink relation;
	 * LDF adds the CDA browser and LDD the title widget. It also seeds an Article type whose
	 * widgets read reference data, two sites with their channels, and two Article items.
	 */
	@BeforeClass
	public static void seed() throws Exception {
		// Both query-string widgets name a request parameter through paramName, and selection
		// supplies both.
		String top = attribute("coefieldname", "QuerystringParamWidget", "<paramName>coeFieldName</paramName>")
				+ attribute("builderclass", "QuerystringParamWidget", "<paramName>builderClass</paramName>")
				+ "<attribute name=\"linktype\"/>";
		StringBuilder inlink = new StringBuilder("<relation name=\"inlink\">");
		// The names are split on single spaces, so each entry must be one token; these attributes
		// get no widget.
		for (String name : "linktext linktagtype externalurl destcontentpath deststaticfilepath context openwin width height alttext assocationdefn".split(" ")) {
			inlink.append("<attribute name=\"").append(name).append("\"/>");
		}
		// The associated channel selector is pointed at destcontentpath, and channelformat takes
		// its choices from the format reference data.
		inlink.append(attribute("destchannelpath", "ChannelSelectorWidget", ""))
				.append(attribute("contextchannelpath", "AssociatedChannelSelectorWidget", "<contentInstanceAttr>destcontentpath</contentInstanceAttr>"))
				.append(attribute("format", "AllFormatSelectorWidget", ""))
				.append(attribute("channelformat", "WCMDataSelectWidget", "<referenceData>com.garderen.goe.widgets.cce.FormatReferenceData</referenceData>"))
				.append(attribute("filewrapper", "LinkDataDefinitionRelationFooterWidget", "")).append("</relation>");
		// site1 has HOME as its home channel and SPORT as its unassigned channel. STORY is placed
		// in NEWS and SPORT, the two channels the first test expects to be offered. The second
		// Article item links STORY through LINKED, which the content editor test follows.
		ToolRun.seed("<cms><contentType name=\"LDF\">" + top + attribute("cdabrowser", "CDABrowserWidget", "<winWidth>600</winWidth>")
				+ inlink + "</contentType><contentType name=\"LDD\">" + top + attribute("title", "InlinkInitWidget", "") + inlink + "</contentType>"
				+ "<contentType name=\"Article\"><attribute name=\"TITLE\"/>"
				+ attribute("HOME", "WCMDataSelectWidget", "<referenceData>com.garderen.goe.widgets.cce.SiteHomeChannelReferenceData</referenceData>")
				+ attribute("LINKED", "WCMContentInstanceSelectWidget", "")
				+ attribute("CHANNEL", "WCMDataSelectWidget", "<referenceData>com.garderen.goe.widgets.cce.AssociatedChannelReferenceData</referenceData>"
						+ "<misc>&amp;lt;attribute&amp;gt;LINKED&amp;lt;/attribute&amp;gt;</misc>") + "</contentType>"
				+ "<project path=\"/news\"/><site id=\"" + SITE + "\" name=\"site1\" homeChannel=\"" + HOME + "\" unassignedChannel=\"" + SPORT + "\"/>"
				+ "<site name=\"site2\" homeChannel=\"00000000000000000000000000000000000d____\"/>"
				+ "<channel id=\"" + HOME + "\" name=\"home\" site=\"" + SITE + "\"/><channel id=\"" + NEWS + "\" name=\"news\" parent=\"" + HOME + "\"/>"
				+ "<channel id=\"" + SPORT + "\" name=\"sport\" parent=\"" + NEWS + "\"/><channel id=\"00000000000000000000000000000000000d____\" name=\"home2\"/>"
				+ "<instance id=\"" + STORY + "\" type=\"Article\" logicalPath=\"/news\" channels=\"" + NEWS + " " + SPORT + "\"/>"
				+ "<instance id=\"0000000000000000000000000000000000a2RCRD\" type=\"Article\" logicalPath=\"/news\">"
				+ "<attribute name=\"LINKED\">" + STORY + "</attribute></instance></cms>");
	}

	/** Opens the page that the dispatcher forwards to on the selected XML link; returns the widgets' HTML. */
	private static String open(OTMConsole console, HttpServletRequest request, Action dispatcher) throws Exception {
		// A forward named success is registered beside windowClose. The page driver then runs on
		// the same request, so it sees what the dispatcher left there.
		console.run(dispatcher, null, request, "success");
		console.run(new PropertyPageDriver(), null, request);
		StringBuilder html = new StringBuilder();
		// Reads the widgets from the request attribute the driver sets, in the sorted map's key
		// order; every value is cast to TransformingWidget.
		for (Object widget : ((SortedMap<?, ?>) request.getAttribute("ui.common.widget.Widgets")).values()) {
			// Each widget's head and body are followed by a newline, so a fragment that spans two
			// widgets would have to include it.
			html.append(((TransformingWidget) widget).getHeadHtml(null)).append(((TransformingWidget) widget).getBodyHtml(null)).append('\n');
		}
		return html.toString();
	}

	/**
	 * Builds the request that the inline editor posts for an XML link, for the given type and
	 * page: project /news, field widget_BODY, the XML link builder, parser and persistor, and
	 * SELECTED.
	 */
	private static HttpServletRequest selection(OTMConsole console, String type, String page) {
		return console.request("spfProjId", "/news", "spfOT", type, "tagType", "xml", "coeFieldName", "widget_BODY",
				"builderClass", "com.garderen.widgets.inline.xmltags.XmlLinkBuilder", "page", page, "selectedHTML", SELECTED,
				"parserClass", "com.garderen.widgets.inline.xmltags.XmlLinkParser", "persistorClass", "com.garderen.widgets.inline.xmltags.XmlLinkPersistor");
	}

	@Test
	public void theLinkEditorsWidgetsOfferTheItemsChannelsAndTheFormatsAndStoreTheBrowsedChannel() throws Exception {
		OTMConsole console = new OTMConsole();
		HttpServletRequest request = selection(console, "LDF", "linkDataDefinition");
		String html = open(console, request, new LDFDispatcherAction());
		// STORY lies in NEWS and SPORT, so the offered channels are those two, labelled by site
		// and channel path.
		assertTrue(html, html.contains("<option value=\"" + NEWS + "\">site1/home/news</option><option value=\"" + SPORT + "\">"));
		assertTrue(html, html.contains("<select name=\"widget_format\"><option value=\"default\" selected>default</option><option value=\"print\">print</option>"));
		assertTrue(html, html.contains("<option value=\"mobile\">mobile</option></select>"));
		assertTrue(html, html.contains("statements: coeFieldName=document.forms[0].widget_coefieldname.value;"));
		assertTrue(html, html.contains("queryString: VgnSessionKey="));

		// The page's form bean name is also its session key; the posts below send it as pageKey to
		// reach the same page.
		String key = (String) request.getAttribute("formBeanName");
		// Taken before the posts; the asserts read this same object, so they see what the posts
		// store into it.
		ContentInstance link = (ContentInstance) PropertyPageDriver.getPage(request).getBaseObject();
		// Posts a context channel, SITE as the destination, and a browsed URL naming NEWS and
		// format print. Per the asserts, the destination and the format come from the browsed URL
		// rather than from SITE, and the link type becomes CH.
		console.run(new PropertyPageDriver(), null, console.request("pageKey", key, "widget_contextchannelpath", NEWS,
				"widget_destchannelpath", SITE, "widget_cdabrowser", "/templating.jsp?vgnextoid=" + NEWS + "&vgnextfmt=print"));
		AttributedObject row = link.getRelations("inlink")[0];
		assertEquals("CH", link.getAttributeValue("linktype"));
		assertEquals(NEWS, row.getAttributeValue("destchannelpath"));
		assertEquals("print", row.getAttributeValue("channelformat"));
		assertEquals(NEWS, row.getAttributeValue("contextchannelpath"));

		// Without a browsed URL, the site alone stores SPORT, the unassigned channel seeded for
		// site1.
		console.run(new PropertyPageDriver(), null, console.request("pageKey", key, "widget_destchannelpath", SITE));
		assertEquals(SPORT, row.getAttributeValue("destchannelpath"));
	}

	@Test
	public void theItemPageOfADefinitionTakesItsLinkAndFieldFromTheSelectionAndTheQuery() throws Exception {
		OTMConsole console = new OTMConsole();
		HttpServletRequest request = selection(console, "LDD", "item");
		String html = open(console, request, new LDDDispatcherAction());
		// The hidden field takes coeFieldName from the query, widget_BODY.
		assertTrue(html, html.contains("<input type=\"hidden\" name=\"widget_coefieldname\" value=\"widget_BODY\">"));
		ContentInstance definition = (ContentInstance) PropertyPageDriver.getPage(request).getBaseObject();
		AttributedObject row = definition.getRelations("inlink")[0];
		// The link text and target come from parsing SELECTED; filewrapper gets no value.
		assertEquals("Story", row.getAttributeValue("linktext"));
		assertEquals(STORY, row.getAttributeValue("destcontentpath"));
		assertNull(row.getAttributeValue("filewrapper"));
	}

	@Test
	public void theItemPageKeepsTheLinkAroundAnImageWhoseAltIsUnquoted() throws Exception {
		OTMConsole console = new OTMConsole();
		// An anchor followed by an image whose alt is unquoted. The parser must still read the
		// anchor's href into externalurl.
		HttpServletRequest request = console.request("spfProjId", "/news", "spfOT", "LDD", "tagType", "anchor", "page", "item",
				"selectedHTML", "<a href=\"http://example.com/x\">x</a> <img alt=Logo src=\"/static/logo.gif\">",
				"parserClass", "com.sample.widgets.inline.InlineLinkAndImageParser", "persistorClass", "com.sample.widgets.inline.InlineLinkAndImagePersistor");
		open(console, request, new LDDDispatcherAction());
		ContentInstance definition = (ContentInstance) PropertyPageDriver.getPage(request).getBaseObject();
		assertEquals("http://example.com/x", definition.getRelations("inlink")[0].getAttributeValue("externalurl"));
	}

	@Test
	public void theContentEditorListsTheSitesHomeChannelsAndTheLinkedItemsChannels() throws Exception {
		// Rendered directly, without a console, for the second Article item, whose LINKED points
		// at STORY.
		String html = ContentEditorDriver.render(DriverRequest.of("GET", "type", "Article", "id", "0000000000000000000000000000000000a2RCRD"));
		// The HOME select lists each site's home channel; its option values are page URLs whose
		// ampersands are escaped twice in the HTML.
		assertTrue(html, html.contains("vgnextoid=" + HOME + "&amp;amp;vgnextchannel=" + HOME + "&amp;amp;vgnextsite=" + SITE + "\">site1</option><option"));
		// The CHANNEL select follows LINKED to STORY and lists NEWS and SPORT by their paths
		// within the site.
		assertTrue(html, html.contains("<select name=\"widget_CHANNEL\"><option value=\"" + NEWS + "\">/home/news</option><option value=\"" + SPORT + "\">"));
	}
}
