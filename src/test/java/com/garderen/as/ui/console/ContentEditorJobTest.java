package com.garderen.as.ui.console;

import com.garderen.ToolRun;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.ui.console.driver.ContentEditorDriver;
import com.garderen.as.ui.console.driver.DriverRequest;

import java.text.SimpleDateFormat;

import javax.servlet.http.HttpServletRequest;

import org.junit.BeforeClass;
import org.junit.Test;

/** The content editor as a property page: widgets that read the page's item and widgets show it, and a save stores their values. */
public class ContentEditorJobTest {
	private static final String EVENT = "000000000000000000000000000000000001RCRD";
	private static final String TEASER = "000000000000000000000000000000000003RCRD";
	private static final String NEWS = "00000000000000000000000000000000000b____";

	@BeforeClass
	public static void seed() throws Exception {
		ToolRun.seed("<cms><contentType name=\"Event\"><attribute name=\"STARTS\" type=\"date\" widget=\"TimestampWidget\">"
				+ "<widgetData>&lt;hidden&gt;false&lt;/hidden&gt;</widgetData></attribute></contentType>"
				+ "<contentType name=\"Teaser\"><attribute name=\"LINK\" widget=\"VCMTextWidget\"/><attribute name=\"CHANNEL\""
				+ " widget=\"AssociatedChannelSelectorWidget\"><widgetData>&lt;contentInstanceAttr&gt;LINK&lt;/contentInstanceAttr&gt;</widgetData>"
				+ "</attribute></contentType><site id=\"00000000000000000000000000000000000aSITE\" name=\"site1\" homeChannel=\"00000000000000000000000000000000000a____\"/>"
				+ "<channel id=\"00000000000000000000000000000000000a____\" name=\"home\" site=\"00000000000000000000000000000000000aSITE\"/>"
				+ "<channel id=\"" + NEWS + "\" name=\"news\" parent=\"00000000000000000000000000000000000a____\"/>"
				+ "<instance id=\"" + EVENT + "\" type=\"Event\" channels=\"" + NEWS + "\"><attribute name=\"STARTS\">2026-12-01 09:30:00</attribute></instance>"
				+ "<instance id=\"" + TEASER + "\" type=\"Teaser\"><attribute name=\"LINK\">" + EVENT + "</attribute></instance></cms>");
	}

	@Test
	public void theTimestampWidgetShowsTheItemsTimeAndStoresANewOne() throws Exception {
		HttpServletRequest get = DriverRequest.of("GET", "type", "Event", "id", EVENT);
		String form = ContentEditorDriver.render(get);
		assertTrue(form, form.contains("name=\"widget_STARTS\" value=\"12/01/2026\""));
		ContentEditorDriver.render(DriverRequest.of("POST", "type", "Event", "id", EVENT, "widget_STARTS", "12/24/2026"));
		ContentInstance event = (ContentInstance) ContentInstance.findByContentManagementId(new ManagedObjectVCMRef(EVENT));
		assertEquals("2026-12-24", new SimpleDateFormat("yyyy-MM-dd").format(event.getAttributeValue("STARTS")));
	}

	@Test
	public void theChannelSelectorListsTheChannelsOfTheItemItsLinkedWidgetNames() throws Exception {
		String form = ContentEditorDriver.render(DriverRequest.of("GET", "type", "Teaser", "id", TEASER));
		assertTrue(form, form.contains("<select name=\"widget_CHANNEL\"><option value=\"\" selected>Select a channel...</option>"
				+ "<option value=\"" + NEWS + "\">site1/home/news</option></select>"));
	}
}
