/*
 * Renders the content editor for Story items whose attributes each use a different widget, and
 * checks the HTML each widget emits and what a POST stores. The seed fills the widgets' sources: a
 * file dated today plus 501 older files, a parent and child channel, and two stories whose SEL
 * holds the other story's id or an id of no seeded item. The recent-content check relies on an
 * earlier open in the same run showing up in a later page.
 */
package com.garderen.vps.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garderen.ToolRun;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.ui.console.driver.ContentEditorDriver;
import com.garderen.as.ui.console.driver.DriverRequest;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;

/** The timestamp, service-provider selector, file, channel select and recent-content widgets in the content editor. */
public class EditorWidgetsJobTest {
	private static final String FIRST = "000000000000000000000000000000000001RCRD";
	private static final String SECOND = "000000000000000000000000000000000002RCRD";
	/**
	 * Today's date as /yyyy/MM/dd in the default time zone, computed once when the class loads. It
	 * serves both as a seeded file's folder and as part of the expected placement path.
	 */
	private static final String TODAY = new SimpleDateFormat("/yyyy/MM/dd").format(new Date());

	@BeforeClass
	public static void seed() throws Exception {
		// One file goes under today's folder and 501 under a fixed older folder, all in the Static
		// Files project.
		StringBuilder files = new StringBuilder("<staticFile path=\"" + TODAY + "/a.gif\" logicalPath=\"/Static Files\"/>");
		for (int i = 0; i < 501; i++) {
			files.append("<staticFile path=\"/2001/01/01/").append(i).append(".gif\" logicalPath=\"/Static Files\"/>");
		}
		// Widget settings sit as escaped XML inside widgetData: the calendar and display-time
		// options, the provider class, the file project selector and the channel reference data.
		ToolRun.seed("<cms><contentType name=\"Story\"><attribute name=\"TITLE\" key=\"true\" widget=\"VCMTextWidget\"/>"
				+ "<attribute name=\"STAMP\" type=\"date\" widget=\"TimestampWidget\"><widgetData>&lt;calendarType&gt;calendar1"
				+ "&lt;/calendarType&gt;&lt;displayTime&gt;true&lt;/displayTime&gt;</widgetData></attribute>"
				+ "<attribute name=\"SEL\" widget=\"GenSPFSelectorWidget\"><widgetData>&lt;serviceProvider&gt;"
				+ "com.garderen.as.ui.serviceprovider.managedobject.ContentRepositoryServiceProvider&lt;/serviceProvider&gt;</widgetData></attribute>"
				+ "<attribute name=\"FILE\" widget=\"VPSFileWidget\"><widgetData>&lt;defaultProjectSelectionClass&gt;"
				+ "com.garderen.vps.widgets.vpsfile.ImagesSubprojectSelector&lt;/defaultProjectSelectionClass&gt;</widgetData></attribute>"
				+ "<attribute name=\"CHANNEL\" widget=\"DynamicDataSelectWidget\"><widgetData>&lt;referenceData&gt;"
				+ "com.garderen.vps.widgets.dynamicselect.PrimaryChannelReferenceData&lt;/referenceData&gt;</widgetData></attribute>"
				+ "<attribute name=\"RECENT\" widget=\"EnhancedGeneralSelectionListWidget\"/></contentType>"
				+ "<project path=\"/news\"/><project path=\"/Static Files\"/>"
				+ "<channel id=\"00000000000000000000000000000000000a____\" name=\"home\"/>"
				+ "<channel id=\"00000000000000000000000000000000000b____\" name=\"sport\" parent=\"00000000000000000000000000000000000a____\"/>"
				+ "<instance id=\"" + FIRST + "\" type=\"Story\" name=\"first story\" logicalPath=\"/news\" channels=\""
				+ "00000000000000000000000000000000000a____ 00000000000000000000000000000000000b____\"><attribute name=\"TITLE\">one</attribute>"
				+ "<attribute name=\"STAMP\">2024-01-31 10:20:30</attribute><attribute name=\"SEL\">" + SECOND + "</attribute></instance>"
				+ "<instance id=\"" + SECOND + "\" type=\"Story\" name=\"second story\" logicalPath=\"/news\"><attribute name=\"TITLE\">two</attribute>"
				+ "<attribute name=\"SEL\">000000000000000000000000000000000009RCRD</attribute></instance>" + files + "</cms>");
	}

	/**
	 * Returns the editor page for a Story opened with a GET.
	 */
	private static String open(String id) throws Exception {
		return ContentEditorDriver.render(DriverRequest.of("GET", "type", "Story", "id", id));
	}

	/**
	 * Reads FIRST's STAMP afresh from the repository, so each call sees what the last POST stored.
	 */
	private static Object stamp() throws Exception {
		return ((ContentInstance) ContentInstance.findByContentManagementId(new ManagedObjectVCMRef(FIRST))).getAttributeValue("STAMP");
	}

	@Test
	public void theTimestampShowsTheStoredTimeAndStoresANewOneButNoText() throws Exception {
		// The stored 2024-01-31 10:20:30 is shown day first: 31-01-2024 10:20:30.
		assertTrue(open(FIRST).contains("<input type=\"text\" name=\"widget_STAMP\" value=\"31-01-2024 10:20:30\">"));
		// Posting 01-02-2025 08:00:05 in that same day-first form stores 1 February 2025 at
		// 08:00:05.
		ContentEditorDriver.render(DriverRequest.of("POST", "type", "Story", "id", FIRST, "widget_STAMP", "01-02-2025 08:00:05"));
		assertEquals("2025-02-01 08:00:05", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(stamp()));
		// A value that does not parse gives an error paragraph and no Committed text, and the next
		// check shows the stored time unchanged.
		String page = ContentEditorDriver.render(DriverRequest.of("POST", "type", "Story", "id", FIRST, "widget_STAMP", "soon"));
		assertTrue(page.contains("<p class=\"error\">") && !page.contains("Committed"));
		assertEquals("2025-02-01 08:00:05", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(stamp()));
	}

	@Test
	public void theSelectorsFileAndChannelWidgetsShowWhatTheirSourcesCompute() throws Exception {
		String first = open(FIRST);
		// FIRST's SEL holds SECOND's id, which the widget shows as SECOND's name, second story.
		assertTrue(first.contains("<span class=\"param\">assetName: second story</span>"));
		// The placement path is URL-encoded: each slash of TODAY becomes %2F, followed by a last
		// segment of 1.
		assertTrue(first.contains("<span class=\"param\">defaultPlacementPath: " + TODAY.replace("/", "%2F") + "%2F1</span>"));
		// FIRST sits in both channels, so the select lists them as paths from the parent, /home
		// and then /home/sport.
		assertTrue(first.contains("<select name=\"widget_CHANNEL\"><option value=\"00000000000000000000000000000000000a____\">/home</option>"
				+ "<option value=\"00000000000000000000000000000000000b____\">/home/sport</option></select>"));
		String second = open(SECOND);
		// SECOND's SEL holds an id of no seeded item, so the raw id is shown where a name would
		// be.
		assertTrue(second.contains("<span class=\"param\">assetName: 000000000000000000000000000000000009RCRD</span>"));
		// SECOND has no channels, and the channel widget renders an empty text input in place of a
		// select.
		assertTrue(second.contains("<input type=\"text\" name=\"widget_CHANNEL\" value=\"\">"));
	}

	@Test
	public void theRecentContentListsTheItemsTheUserOpened() throws Exception {
		// Opening SECOND before FIRST puts both stories in the recent-content options of the later
		// page.
		open(SECOND);
		String page = open(FIRST);
		assertTrue(page, page.contains("<option value=\"" + FIRST + "\">first story</option>"));
		assertTrue(page, page.contains("<option value=\"" + SECOND + "\">second story</option>"));
	}
}
