/*
 * Seeds one repository with OTM attribute widgets on the Site, Channel, StaticFile and ContentType
 * object types, then drives an OTMConsole to open an object's editor and post its sheet with
 * cmd=doOK. Each test reads the stored attribute back through ManagedObject lookups, so the
 * assertions check what the submit persisted, not form state. The seed runs once for the class, so
 * both tests run against the same repository, and they touch different objects.
 */
package com.garderen.otm.struts.form;

import com.garderen.ToolRun;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garderen.as.client.common.SiteContentTypeAssocData;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.common.ref.SiteRef;
import com.garderen.as.client.javabean.Channel;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.client.javabean.SiteContentType;
import com.garderen.as.ui.console.driver.DriverRequest;
import com.garderen.otm.OTMConsole;

import org.junit.BeforeClass;
import org.junit.Test;

/** The OTM widgets on the sheets of a site, a channel, a static file and a content type. */
public class ObjectEditorSheetJobTest {
	/**
	 * Ids that the seed XML assigns to its objects; the tests use the same strings to open, submit
	 * and look up those objects.
	 */
	private static final String ARTICLE_TYPE = "00000000000000000000000000000000000aCTYP";
	private static final String SITE = "00000000000000000000000000000000000aSITE";
	private static final String HOME = "00000000000000000000000000000000000a____";
	private static final String ASSETS = "00000000000000000000000000000000000c____";
	private static final String ARTICLE = "000000000000000000000000000000000001RCRD";
	private static final String FILE = "000000000000000000000000000000000001STFL";

	@BeforeClass
	public static void seed() throws Exception {
		// FEATURED's widgetData is escaped inside the attribute, so the select widget receives it
		// as text naming ARTICLE_TYPE as its content type; ASSETS is a child channel of HOME, and
		// the article and static file both sit in project /p.
		ToolRun.seed("<cms><objectType name=\"Site\"><attribute name=\"OWNER\" widget=\"OTMTextFieldWidget\"/>"
				+ "<attribute name=\"FEATURED\" widget=\"OTMSelectWidget\"><widgetData>&lt;contentType&gt;" + ARTICLE_TYPE
				+ "&lt;/contentType&gt;</widgetData></attribute></objectType>"
				+ "<objectType name=\"Channel\"><attribute name=\"REGION\" widget=\"OTMTextFieldWidget\"/></objectType>"
				+ "<objectType name=\"StaticFile\"><attribute name=\"CAPTION\" widget=\"OTMTextFieldWidget\"/></objectType>"
				+ "<objectType name=\"ContentType\"><attribute name=\"CATEGORY\" widget=\"OTMTextFieldWidget\"/></objectType>"
				+ "<contentType id=\"" + ARTICLE_TYPE + "\" name=\"Article\"><attribute name=\"TITLE\"/></contentType>"
				+ "<site id=\"" + SITE + "\" name=\"s\" homeChannel=\"" + HOME + "\"/>"
				+ "<channel id=\"" + HOME + "\" name=\"home\" site=\"" + SITE + "\"/>"
				+ "<channel id=\"" + ASSETS + "\" name=\"Application Assets\" parent=\"" + HOME + "\"/>"
				+ "<project path=\"/p\"/><instance id=\"" + ARTICLE + "\" type=\"Article\" logicalPath=\"/p\"/>"
				+ "<staticFile id=\"" + FILE + "\" path=\"/a.txt\" logicalPath=\"/p\" encoding=\"text\">a</staticFile></cms>");
	}

	/**
	 * Looks the object up again by id on every call, so a value appears only once a submit has
	 * stored it; the second test expects null before any submit.
	 */
	private static Object stored(String id, String attribute) throws Exception {
		return ManagedObject.findByContentManagementId(new ManagedObjectVCMRef(id)).getAttributeValue(attribute);
	}

	@Test
	public void aSelectOnTheSiteLinksTheItemsTypeToTheSiteAndPlacesTheItemInTheSelectChannel() throws Exception {
		OTMConsole console = new OTMConsole();
		// Opening a site id is expected to select SiteObjectEditorSheet, not only the plain
		// ObjectEditorSheet that the other test checks.
		assertTrue(console.open(SITE).getSelectedSheet() instanceof SiteObjectEditorSheet);
		// Form fields are named widget_ plus the attribute name; a windowClose result is what a
		// successful doOK returns.
		assertEquals("windowClose", console.submit("cmd", "doOK", "widget_OWNER", "bob", "widget_FEATURED", ARTICLE));
		assertEquals("bob", stored(SITE, "OWNER"));
		assertEquals(ARTICLE, stored(SITE, "FEATURED"));
		// Only index 0 is checked, so the Article type is expected to be the first content type
		// association on the site after the submit.
		SiteContentTypeAssocData[] types = SiteContentType.findBySite(new SiteRef(SITE)).getData().getContentTypeAssocs();
		assertEquals(ARTICLE_TYPE, types[0].getContentTypeId().getId());
		// No channel named Select is seeded, so the submit must have created it under ASSETS and
		// placed the article in it.
		Channel select = (Channel) Channel.findByName("Select").get(0);
		assertEquals(ASSETS, select.getData().getParentChannelRef().getId());
		assertEquals(select.getContentManagementId().getId(), ((Channel) Channel.findByContentInstance(
				new ManagedObjectVCMRef(ARTICLE)).get(0)).getContentManagementId().getId());
	}

	@Test
	public void channelStaticFileAndContentTypeSheetsStoreTheirValues() throws Exception {
		// Each row holds an object id, the index of the sheet that carries its widget, and the
		// attribute name; the static file uses sheet 0, while the channel and the content type use
		// sheet 1.
		String[][] cases = {{ASSETS, "1", "REGION"}, {FILE, "0", "CAPTION"}, {ARTICLE_TYPE, "1", "CATEGORY"}};
		for (String[] c : cases) {
			OTMConsole console = new OTMConsole();
			console.open(c[0]);
			assertNull(stored(c[0], c[2]));
			// The sheet is selected first and then posted again together with doOK, so the widget
			// value is read against that same sheet.
			console.submit("sheet", c[1]);
			assertTrue(console.page().getSelectedSheet() instanceof ObjectEditorSheet);
			assertEquals("windowClose", console.submit("sheet", c[1], "cmd", "doOK", "widget_" + c[2], "v"));
			// The attribute name is the failure message, so a failing case identifies itself.
			assertEquals(c[2], "v", stored(c[0], c[2]));
		}
	}
}
