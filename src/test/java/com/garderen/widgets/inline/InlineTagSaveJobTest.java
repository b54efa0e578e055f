/*
 * Seeds two Story-like types whose BODY uses an inline-tag widget that stores its links as rows of
 * the inlineLinks relation, plus a Note type, two sites with home channels, four Story items and
 * one static file. The save tests post the content editor form and read the relation back through
 * rows(); the publish tests run the job dispatcher through publish() and read BODY afterwards; one
 * test drives the widget editor console on Note and reads the stored widget data back. All tests
 * share the one seeded store.
 */
package com.garderen.widgets.inline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garderen.ToolRun;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.javabean.AttributedObject;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.ui.console.driver.ContentEditorDriver;
import com.garderen.as.ui.console.driver.DriverRequest;
import com.garderen.as.ui.console.driver.JobDispatcherDriver;
import com.garderen.otm.OTMConsole;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.config.impl.ModuleConfigImpl;
import org.junit.BeforeClass;
import org.junit.Test;

/** Saving an item with an inline-tag widget rebuilds its inline-link rows and returns; a publish rewrites its link prefixes. */
public class InlineTagSaveJobTest {
	/**
	 * STORY starts with only a title and gets its BODY from the save test.
	 */
	private static final String STORY = "0000000000000000000000000000000000b1RCRD";
	/**
	 * STAGED, MOVED and LEGACY carry bodies whose tags use "/stage" or "/old" prefixes for the
	 * publish tests to rewrite.
	 */
	private static final String STAGED = "0000000000000000000000000000000000b2RCRD";
	private static final String MOVED = "0000000000000000000000000000000000b3RCRD";
	private static final String LEGACY = "0000000000000000000000000000000000b4RCRD";
	/**
	 * NEWS is site1's home channel; RI_HOME is the home channel of the "Reference Implementation"
	 * site, the target a RiStory home-channel link is expected to resolve to.
	 */
	private static final String NEWS = "00000000000000000000000000000000000b____";
	private static final String RI_HOME = "00000000000000000000000000000000001h____";
	private static final String NOTE_TYPE = "0000000000000000000000000000000000c1CTYP";
	/**
	 * The columns rows() reads are all declared here; LINKID is the relation's key.
	 */
	private static final String LINKS = "<relation name=\"inlineLinks\"><attribute name=\"LINKID\" key=\"true\"/><attribute name=\"deststaticfilepath\"/>"
			+ "<attribute name=\"destcontentpath\"/><attribute name=\"contextchannelpath\"/><attribute name=\"destchannelpath\"/>"
			+ "<attribute name=\"externalurl\"/><attribute name=\"linktext\"/><attribute name=\"linktagtype\"/></relation>";

	@BeforeClass
	public static void seed() throws Exception {
		// The widgetData element is left open so that RiStory can append its linkPersistorClass
		// before closing it, while Story closes it straight away.
		String widget = "<widgetData>&lt;relationName&gt;inlineLinks&lt;/relationName&gt;";
		ToolRun.seed("<cms><contentType name=\"Story\"><attribute name=\"TITLE\" key=\"true\" widget=\"VCMTextWidget\"/>"
				+ "<attribute name=\"BODY\" widget=\"InlineTagWidget\">" + widget + "</widgetData></attribute>" + LINKS + "</contentType>"
				+ "<contentType name=\"RiStory\"><attribute name=\"TITLE\" key=\"true\" widget=\"VCMTextWidget\"/>"
				+ "<attribute name=\"BODY\" widget=\"TextInlineTagWidget\">" + widget + "&lt;linkPersistorClass&gt;"
				+ "com.sample.widgets.inline.RefImpInlineLinkAndImagePersistor&lt;/linkPersistorClass&gt;</widgetData></attribute>"
				+ LINKS + "</contentType><contentType id=\"" + NOTE_TYPE + "\" name=\"Note\"><attribute name=\"BODY\" widget=\"TextInlineTagWidget\"/>"
				+ "</contentType><project path=\"/news\"/>"
				+ "<site id=\"00000000000000000000000000000000000aSITE\" name=\"site1\" homeChannel=\"" + NEWS + "\"/>"
				+ "<site name=\"Reference Implementation\" homeChannel=\"" + RI_HOME + "\"/>"
				+ "<channel id=\"" + NEWS + "\" name=\"news\" site=\"00000000000000000000000000000000000aSITE\"/><channel id=\"" + RI_HOME + "\" name=\"ri\"/>"
				+ "<instance id=\"" + STORY + "\" type=\"Story\" logicalPath=\"/news\" channels=\"" + NEWS + "\"><attribute name=\"TITLE\">first</attribute></instance>"
				+ "<instance id=\"" + STAGED + "\" type=\"Story\" logicalPath=\"/news\" channels=\"" + NEWS + "\"><attribute name=\"TITLE\">second</attribute>"
				+ "<attribute name=\"BODY\">&lt;img id=\"static_file~/stage~\" src=\"/stage/images/logo.gif\" alt=\"l\"/&gt;</attribute></instance>"
				+ "<instance id=\"" + MOVED + "\" type=\"Story\" logicalPath=\"/news\" channels=\"" + NEWS + "\"><attribute name=\"TITLE\">third</attribute>"
				+ "<attribute name=\"BODY\">&lt;img id=\"static_file~/stage~\" src=\"/stage/images/logo.gif\" alt=\"l\"/&gt; &lt;img"
				+ " id=\"static_file~/old~\" src=\"/old/images/logo.gif\" alt=\"o\"/&gt;</attribute></instance>"
				+ "<instance id=\"" + LEGACY + "\" type=\"Story\" logicalPath=\"/news\" channels=\"" + NEWS + "\"><attribute name=\"TITLE\">fourth</attribute>"
				+ "<attribute name=\"BODY\">&lt;img src=\"/stage/images/logo.gif\" vgnextmgmtpath=\"/stage/vgn_ext_templ_rewrite\"/&gt;</attribute></instance>"
				+ "<staticFile path=\"/images/logo.gif\" logicalPath=\"/news\" encoding=\"text\">GIF</staticFile></cms>");
	}

	/** The rows of the item's inline-link relation, as "tag type: target", sorted. */
	private static List<String> rows(String id) throws Exception {
		// Each row is reduced to its tag type and the non-null values of five target columns in a
		// fixed order, each preceded by a space; a row with linktagtype anchor, destcontentpath
		// STAGED and contextchannelpath NEWS becomes "anchor: STAGED NEWS".
		List<String> rows = new ArrayList<String>();
		ContentInstance ci = (ContentInstance) ContentInstance.findByContentManagementId(new ManagedObjectVCMRef(id));
		for (AttributedObject row : ci.getRelations("inlineLinks")) {
			String target = "";
			for (String name : new String[] {"externalurl", "deststaticfilepath", "destcontentpath", "contextchannelpath", "destchannelpath"}) {
				target += row.getAttributeValue(name) == null ? "" : " " + row.getAttributeValue(name);
			}
			rows.add(row.getAttributeValue("linktagtype") + ":" + target);
		}
		// Sorting makes the comparison independent of the order in which the relation returns its
		// rows.
		Collections.sort(rows);
		return rows;
	}

	/** Publishes the item as the host's publishing job does; returns its BODY afterwards. */
	private static Object publish(String id) throws Exception {
		// The mapping needs a module config and a windowClose forward for the dispatcher to
		// resolve; the action form and response are passed as null.
		ActionMapping mapping = new ActionMapping();
		mapping.setModuleConfig(new ModuleConfigImpl(""));
		mapping.addForwardConfig(new ActionForward("windowClose", "/secure/common/windowClose.jsp", false));
		new JobDispatcherDriver().execute(mapping, null, DriverRequest.of("GET", "publishAction", "publish", "spfAId", id), null);
		// The item is looked up again after the job, so the returned BODY is what the publish left
		// in the store.
		return ContentInstance.findByContentManagementId(new ManagedObjectVCMRef(id)).getAttributeValue("BODY");
	}

	@Test(timeout = 60000)
	public void saveStoresTheExternalFileImageAndContentLinksAndDropsAMissingFile() throws Exception {
		// The posted body holds an external anchor, a static-file anchor, a static-file image, an
		// anchor to a gone.gif that was never seeded, and a content link to STAGED in NEWS.
		String page = ContentEditorDriver.render(DriverRequest.of("POST", "type", "Story", "id", STORY, "widget_TITLE", "first",
				"widget_BODY", "<a href=\"http://www.example.org/x\">x</a> <a href=\"/static/images/logo.gif\" id=\"static_file~/static~\">logo</a>"
						+ " <img src=\"/static/images/logo.gif\" id=\"static_file~/static~\" alt=\"l\"/> <a href=\"/static/images/gone.gif\""
						+ " id=\"static_file~/static~\">gone</a> <a href=\"/vgn-ext-templating/v/index.jsp?vgnextoid=" + STAGED
						+ "&amp;vgnextchannel=" + NEWS + "\">second</a>"));
		assertTrue(page, page.contains("<p>Committed " + STORY));
		// Four rows are expected: gone.gif leaves no row, the "/static" prefix is stripped to
		// leave /images/logo.gif, and sorting puts "anchor: /" before "anchor: 0" (since '/' sorts
		// before '0') and all anchors before "img".
		assertEquals("[anchor: /images/logo.gif, anchor: " + STAGED + " " + NEWS + ", anchor: http://www.example.org/x, img: /images/logo.gif]",
				rows(STORY).toString());
	}

	@Test(timeout = 60000)
	public void theRefImpPersistorKnowsTheHomeChannelLinkUnderItsContext() throws Exception {
		// No id is posted, so the save creates a new item.
		String page = ContentEditorDriver.render(DriverRequest.of("POST", "type", "RiStory", "widget_TITLE", "ri",
				"widget_BODY", "<a href=\"/vgn-refapp/secure/homeChannel.do\">home</a>"));
		// The new id is read as the 40 characters following "<p>Committed ", which is 13
		// characters long, hence the offsets 13 and 53.
		String id = page.substring(page.indexOf("<p>Committed ") + 13, page.indexOf("<p>Committed ") + 53);
		// The home-channel link is expected to resolve to RI_HOME through the persistor class set
		// in RiStory's widget data.
		assertEquals("[anchor: " + RI_HOME + "]", rows(id).toString());
	}

	@Test(timeout = 60000)
	public void publishRewritesTheStagePrefixAndStoresTheRowsOnce() throws Exception {
		// Both the static_file marker and the src have "/stage" replaced with "/static".
		assertEquals("<img id=\"static_file~/static~\" src=\"/static/images/logo.gif\" alt=\"l\"/>", publish(STAGED));
		// Only one img row is expected after publish, so the publish does not add a second copy of
		// the row.
		assertEquals("[img: /images/logo.gif]", rows(STAGED).toString());
	}

	@Test(timeout = 60000)
	public void theWidgetEditorStoresATextInlineTagWidgetThatReadsBack() throws Exception {
		// The console has to be opened on the Note type and initialised for BODY before ok can
		// store the widget settings.
		OTMConsole console = new OTMConsole();
		console.open(NOTE_TYPE);
		console.widgetCommand("subCmd", "init", "ComponentId", "BODY");
		// The popup JSP contains '&', '<' and '>' so the test can check that those characters
		// survive being stored in the widget data.
		assertEquals("windowClose", console.widgetCommand("subCmd", "ok", "_BuilderClass", InlineTagWidget.DEFAULT_LINK_BUILDER_CLASS,
				"_ParserClass", InlineTagWidget.DEFAULT_LINK_PARSER_CLASS, "_PersistorClass", InlineTagWidget.DEFAULT_LINK_PERSISTOR_CLASS,
				"_RelationName", "inlineLinks", "_DestCIFieldJsp", InlineTagWidget.DEFAULT_DEST_CI_FIELD_JSP, "_InlineLinkPopupJsp", "/popup.jsp?a=1&b=<2>"));
		// The refresh has to run before the widget data is read from the type.
		console.submit("cmd", "doRefresh");
		String data = ContentType.findByName("Note").getData().getAttributeDefinition("BODY").getWidgetData();
		assertEquals(data, "/popup.jsp?a=1&b=<2>", InlineTagWidget.getWidget(data).getInlineLinkPopupJsp());
		assertTrue(data, data.contains("<defaultValue></defaultValue>"));
	}

	@Test(timeout = 60000)
	public void publishRewritesEachTagsOwnStagePrefix() throws Exception {
		// MOVED has one "/stage" tag and one "/old" tag; each is rewritten from the prefix named
		// in its own marker, and both end up as "/static".
		assertEquals("<img id=\"static_file~/static~\" src=\"/static/images/logo.gif\" alt=\"l\"/> <img id=\"static_file~/static~\""
				+ " src=\"/static/images/logo.gif\" alt=\"o\"/>", publish(MOVED));
	}

	@Test(timeout = 60000)
	public void publishRewritesTheQuotedManagementPathOfALegacyTag() throws Exception {
		// The legacy tag has no static_file marker; both its src and its quoted vgnextmgmtpath
		// have "/stage" replaced with "/static".
		assertEquals("<img src=\"/static/images/logo.gif\" vgnextmgmtpath=\"/static/vgn_ext_templ_rewrite\"/>", publish(LEGACY));
	}
}
