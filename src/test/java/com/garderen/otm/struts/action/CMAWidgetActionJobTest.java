/*
 * Seeds a Site object type whose FEATURED attribute uses OTMSelectWidget, and an Event content
 * type. The test then drives the widget editor with OTMConsole.widgetCommand, which posts to the
 * open page and hands on the selected widget's page service. Editor commands change the page; the
 * stored definition shows their effect only after the Attributes page's next command, here
 * doRefresh, so each check of featured follows one.
 */
package com.garderen.otm.struts.action;

import com.garderen.ToolRun;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.javabean.ObjectType;
import com.garderen.as.ui.common.property.PropertyUtils;
import com.garderen.as.ui.console.driver.DriverRequest;
import com.garderen.otm.OTMConsole;
import com.garderen.otm.widgets.OTMFileWidget;
import com.garderen.otm.widgets.OTMSelectWidget;

import org.junit.BeforeClass;
import org.junit.Test;

/** The widget editor of an attribute of the Site object type: init, apply, swap, ok and cancel. */
public class CMAWidgetActionJobTest {
	private static final String SITE_TYPE = "00000000000000000000000000000000000sCTYP";
	private static final String EVENT_TYPE = "00000000000000000000000000000000000eCTYP";
	/**
	 * The forward that keeps the editor open; widgetCommand registers it along with Open.
	 */
	private static final String EDITOR = "/secure/widgets/widgetEditor.jsp";

	@BeforeClass
	public static void seed() throws Exception {
		ToolRun.seed("<cms><objectType id=\"" + SITE_TYPE + "\" name=\"Site\"><attribute name=\"FEATURED\" widget=\"OTMSelectWidget\"/>"
				+ "</objectType><contentType id=\"" + EVENT_TYPE + "\" name=\"Event\"><attribute name=\"NAME\"/></contentType></cms>");
	}

	private static AttributeDefinitionData featured() throws Exception {
		return ObjectType.findByName("Site").getData().getAttributeDefinition("FEATURED");
	}

	@Test
	public void configuresTheWidgetOfAnAttribute() throws Exception {
		OTMConsole console = new OTMConsole();
		console.open(SITE_TYPE);
		// init loads FEATURED's current widget, the select widget, as the page's selected widget
		// and forwards as Open.
		assertEquals("Open", console.widgetCommand("subCmd", "init", "ComponentId", "FEATURED"));
		assertTrue(PropertyUtils.getAttribute(console.page(), "SelectedWidget") instanceof OTMSelectWidget);

		// apply keeps the editor open; the select widget's data becomes the posted content type id
		// and project path.
		assertEquals(EDITOR, console.widgetCommand("subCmd", "apply", "_ContentTypeId", EVENT_TYPE, "_ProjectPath", "/events"));
		// The Attributes page that opened the editor stores its type on its next command.
		console.submit("cmd", "doRefresh");
		assertEquals("<contentType>" + EVENT_TYPE + "</contentType><projectPath>/events</projectPath>", featured().getWidgetData());

		// swap replaces the selected widget on the page only; the stored widget name stays until
		// ok and the next refresh.
		assertEquals(EDITOR, console.widgetCommand("subCmd", "swap", "WidgetList", "OTMFileWidget"));
		assertTrue(PropertyUtils.getAttribute(console.page(), "SelectedWidget") instanceof OTMFileWidget);
		assertEquals("OTMSelectWidget", featured().getWidgetName());
		assertEquals("windowClose", console.widgetCommand("subCmd", "ok", "_Extension", "pdf"));
		console.submit("cmd", "doRefresh");
		assertEquals("OTMFileWidget", featured().getWidgetName());
		// No project path was posted with ok, so the file widget stores it empty beside the
		// extension.
		assertEquals("<extension>pdf</extension><projectPath></projectPath>", featured().getWidgetData());

		console.widgetCommand("subCmd", "init", "ComponentId", "FEATURED");
		// cancel after a fresh init closes the window and leaves the data as ok stored it.
		assertEquals("windowClose", console.widgetCommand("subCmd", "cancel", "_Extension", "doc"));
		console.submit("cmd", "doRefresh");
		assertEquals("<extension>pdf</extension><projectPath></projectPath>", featured().getWidgetData());
	}

	@Test
	public void aSelectWithoutContentTypeIsRefusedAndLeavesTheAttribute() throws Exception {
		OTMConsole console = new OTMConsole();
		console.open(SITE_TYPE);
		console.widgetCommand("subCmd", "init", "ComponentId", "FEATURED");
		console.widgetCommand("subCmd", "swap", "WidgetList", "OTMSelectWidget");
		// Captured before the refused apply, to compare after the refresh.
		String data = featured().getWidgetData();
		assertEquals(EDITOR, console.widgetCommand("subCmd", "apply", "_ProjectPath", "/other"));
		console.submit("cmd", "doRefresh");
		assertEquals(data, featured().getWidgetData());
	}
}
