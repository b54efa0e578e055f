/*
 * Covers the link editor. LDFDispatcherAction and PropertyPageDriver open a link definition item
 * parsed from the selected HTML. A doBuildLink submit leaves an ldfCallback script that carries
 * the edited definition as XML. BuildLinkAction turns such XML into a JSON answer holding the
 * field name and the link markup. OTMConsole supplies the requests and runs the actions, returning
 * forwards and recording errors. The helpers build the editor request, a definition's XML, and a
 * BuildLinkAction call whose proxied response captures the written text.
 */
package com.garderen.goe.struts.action;

import com.garderen.ToolRun;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.ui.common.property.PropertyPage;
import com.garderen.as.ui.console.driver.PropertyPageDriver;
import com.garderen.otm.OTMConsole;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

/** The link editor opened on a selected link, its Build link button, and the link that buildLink builds from its definition. */
public class LinkDefinitionJobTest {
	/**
	 * This builder class name is passed in the editor request and written into every definition's
	 * builderclass element.
	 */
	private static final String BUILDER = "com.sample.widgets.inline.RefImpInlineLinkAndImageBuilder";
	private static final String ITEM = "0000000000000000000000000000000000a1RCRD";
	/**
	 * The deepest of three nested channels, home, news and sport, and the target of the channel
	 * link case.
	 */
	private static final String SPORT = "00000000000000000000000000000000000c____";

	@BeforeClass
	public static void seed() throws Exception {
		// Builds one attribute element per space-separated name, forming the inlink relation's
		// definition.
		StringBuilder inlink = new StringBuilder();
		for (String name : "linktext linktagtype externalurl destcontentpath destchannelpath deststaticfilepath contextchannelpath context format channelformat openwin width height alttext assocationdefn filewrapper".split(" ")) {
			inlink.append("<attribute name=\"").append(name).append("\"/>");
		}
		// The static file a.txt sits in the /news project and is the target of the SF case.
		ToolRun.seed("<cms><contentType name=\"LDF\"><attribute name=\"coefieldname\"/><attribute name=\"builderclass\"/>"
				+ "<attribute name=\"linktype\"/><attribute name=\"cdabrowser\"/><relation name=\"inlink\">" + inlink + "</relation></contentType>"
				+ "<contentType name=\"Article\"><attribute name=\"TITLE\"/></contentType><project path=\"/news\"/>"
				+ "<instance id=\"" + ITEM + "\" type=\"Article\" logicalPath=\"/news\"/>"
				+ "<channel id=\"00000000000000000000000000000000000a____\" name=\"home\"/>"
				+ "<channel id=\"00000000000000000000000000000000000b____\" name=\"news\" parent=\"00000000000000000000000000000000000a____\"/>"
				+ "<channel id=\"" + SPORT + "\" name=\"sport\" parent=\"00000000000000000000000000000000000b____\"/>"
				+ "<staticFile path=\"/news/a.txt\" logicalPath=\"/news\" encoding=\"text\">hello</staticFile></cms>");
	}

	private static JSONObject buildLink(String xml) throws Exception {
		StringWriter out = new StringWriter();
		// The response proxy answers only getWriter, with an autoflushing PrintWriter over out, so
		// the action's output is readable once it returns. Every other response method gets null.
		HttpServletResponse response = (HttpServletResponse) Proxy.newProxyInstance(LinkDefinitionJobTest.class.getClassLoader(),
				new Class[] {HttpServletResponse.class}, (proxy, m, args) -> m.getName().equals("getWriter") ? new PrintWriter(out, true) : null);
		OTMConsole console = new OTMConsole();
		// Mapping and form are null, and the definition travels as the xml parameter.
		new BuildLinkAction().execute(null, null, console.request("xml", xml), response);
		// The whole output must parse as one JSON object, or the JSONObject constructor throws.
		return new JSONObject(out.toString());
	}

	/**
	 * Wraps one inlink row, with link text Go and an anchor tag, in a definition for field
	 * widget_BODY. The link argument supplies the destination elements and the linkType argument
	 * the type code.
	 */
	private static String definition(String linkType, String link) {
		return "<LDF><coefieldname>widget_BODY</coefieldname><builderclass>" + BUILDER + "</builderclass><linktype>" + linkType
				+ "</linktype><inlink><linktext>Go</linktext><linktagtype>anchor</linktagtype>" + link + "</inlink></LDF>";
	}

	/** The link editor's request on the selected HTML, as the content editor opens it. */
	private static HttpServletRequest editor(OTMConsole console, String selectedHTML) {
		// The parser and persistor classes and tagType anchor go with the selected HTML. Page
		// linkDataDefinition selects the editor view.
		return console.request("spfProjId", "/news", "spfOT", "LDF", "tagType", "anchor",
				"coeFieldName", "widget_BODY", "builderClass", BUILDER, "parserClass", "com.sample.widgets.inline.InlineLinkAndImageParser",
				"persistorClass", "com.sample.widgets.inline.InlineLinkAndImagePersistor", "page", "linkDataDefinition",
				"selectedHTML", selectedHTML);
	}

	@Test
	public void theEditorOpensOnTheSelectedLinkAndBuildLinkPastesTheEditedOne() throws Exception {
		OTMConsole console = new OTMConsole();
		HttpServletRequest open = editor(console, "<a href=\"http://example.com/x\">Example</a>");
		assertEquals("success", console.run(new LDFDispatcherAction(), null, open, "success").getName());
		console.run(new PropertyPageDriver(), null, open);
		PropertyPage page = PropertyPageDriver.getPage(open);
		ContentInstance link = (ContentInstance) page.getBaseObject();
		// An http href in the selection is read as link type XU, with the URL stored in
		// externalurl.
		assertEquals("XU", link.getAttributeValue("linktype"));
		assertEquals("http://example.com/x", link.getRelations("inlink")[0].getAttributeValue("externalurl"));
		// This submit finds the open page through its formBeanName attribute and replaces the link
		// text and the URL.
		HttpServletRequest ok = console.request("pageKey", (String) open.getAttribute("formBeanName"), "cmd", "doBuildLink",
				"widget_linktext", "Example site", "widget_externalurl", "http://example.com/y");
		// A successful build forwards to windowClose and leaves the callback script on the page's
		// submit event notifier.
		assertEquals("windowClose", console.run(new PropertyPageDriver(), null, ok).getName());
		String script = page.getSubmitEventNotifier().getScript();
		assertTrue(script, script.startsWith("ldfCallback("));
		// The definition is the quoted argument that starts at \x3CLDF>. The substring skips the
		// opening quote and drops the last two characters, then each \x3C is turned back into a
		// less-than sign.
		JSONObject built = buildLink(script.substring(script.indexOf("'\\x3CLDF>") + 1, script.length() - 2).replace("\\x3C", "<"));
		assertEquals("widget_BODY", built.get("field"));
		// The builder writes a space before the closing bracket of the opening a tag.
		assertEquals("<a href=\"http://example.com/y\" >Example site</a>", built.get("link"));

		// An empty object type fails before any page opens and is reported under error key
		// CoeActionMsg 24.
		console.run(new LDFDispatcherAction(), null, console.request("spfProjId", "/news", "spfOT", "", "selectedHTML", "x"), "success");
		assertEquals("CoeActionMsg 24", console.errors);

		// Opening the definition page without selected HTML gives a blank definition, with no link
		// type and no inlink rows.
		HttpServletRequest blank = console.request("spfProjId", "/news", "spfOT", "LDF", "page", "item");
		console.run(new LDDDispatcherAction(), null, blank, "success");
		console.run(new PropertyPageDriver(), null, blank);
		ContentInstance definition = (ContentInstance) PropertyPageDriver.getPage(blank).getBaseObject();
		assertNull(definition.getAttributeValue("linktype"));
		assertEquals(0, definition.getRelations("inlink").length);
	}

	@Test
	public void aSelectionWithAnImageWhoseAltIsUnquotedKeepsItsLink() throws Exception {
		OTMConsole console = new OTMConsole();
		// alt=Logo has no quotes. The parse must still find the anchor's href around the image.
		HttpServletRequest open = editor(console, "<a href=\"http://example.com/x\"><img alt=Logo src=\"/static/logo.gif\"></a>");
		console.run(new LDFDispatcherAction(), null, open, "success");
		console.run(new PropertyPageDriver(), null, open);
		ContentInstance link = (ContentInstance) PropertyPageDriver.getPage(open).getBaseObject();
		assertEquals("http://example.com/x", link.getRelations("inlink")[0].getAttributeValue("externalurl"));
	}

	@Test
	public void buildLinkAnswersTheLinkOfAnItemAChannelAndAStaticFileAndNoneForAnEmptyURL() throws Exception {
		// An item link names its target through managementId.
		assertTrue(buildLink(definition("CI", "<destcontentpath>" + ITEM + "</destcontentpath><context>currentSite</context>"))
				.getString("link").contains("managementId=" + ITEM));
		// A channel link points at the console's primary channel action with the channel's id.
		assertTrue(buildLink(definition("CH", "<destchannelpath>" + SPORT + "</destchannelpath>"))
				.getString("link").contains("/secure/primaryChannel.do?channelId=" + SPORT));
		// A static file link puts /static before the file path and adds an id holding static_file
		// and that prefix.
		assertEquals("<a href=\"/static/news/a.txt\"  id=\"static_file~/static~\" >Go</a>",
				buildLink(definition("SF", "<deststaticfilepath>/news/a.txt</deststaticfilepath>")).get("link"));
		// An empty external URL gives JSON that keeps tagType but has no link key.
		JSONObject none = buildLink(definition("XU", "<externalurl></externalurl>"));
		assertEquals("anchor", none.get("tagType"));
		assertFalse(none.has("link"));
		// A definition with no inlink row still answers its field.
		assertEquals("widget_BODY", buildLink("<LDF><coefieldname>widget_BODY</coefieldname><builderclass>" + BUILDER
				+ "</builderclass><linktype>XU</linktype></LDF>").get("field"));
	}
}
