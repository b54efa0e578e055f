/*
 * Seeds a template item whose ContentComponents relation has two rows, regions left and right, and
 * a page item whose Formats row names that template by TemplateID. One test opens the
 * templateComponents view, removes the first component on sheet 1 and saves. The other test opens
 * templatePages and checks the list of pages. Both tests read the page's user object, whose asset
 * list holds keys into its asset map.
 */
package com.garderen.as.ui.cm.multicoe.template;

import com.garderen.ToolRun;
import static org.junit.Assert.assertEquals;

import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.ui.cm.multicoe.MultiCOEPage;
import com.garderen.as.ui.cm.multicoe.userobject.MultiCOEAsset;
import com.garderen.as.ui.console.driver.DriverRequest;

import org.junit.BeforeClass;
import org.junit.Test;

/** A template's content components, whose rows are saved into the template, and the pages that use it. */
public class TemplateJobTest {
	/**
	 * The template's id. It is reused as the page's TemplateID, which is how the templatePages
	 * view can reach the page.
	 */
	private static final String TEMPLATE = "000000000000000000000000000000000006RCRD";

	@BeforeClass
	public static void seed() throws Exception {
		// Both templating types name a Java class. The seeded row order, left then right, is the
		// order in which the component list is checked below.
		ToolRun.seed("<cms><contentType name=\"VgnExtTemplate\" javaClass=\"com.garderen.ext.templating.client.javabean.Template\">"
				+ "<attribute name=\"NAME\" widget=\"VCMTextWidget\"/><relation name=\"ContentComponents\"><attribute name=\"ContentComponentID\""
				+ " widget=\"VCMTextWidget\"/><attribute name=\"RegionName\" widget=\"VCMTextWidget\"/></relation></contentType>"
				+ "<contentType name=\"VgnExtPage\" javaClass=\"com.garderen.ext.templating.client.javabean.Page\"><attribute name=\"NAME\"/>"
				+ "<relation name=\"Formats\"><attribute name=\"FormatName\"/><attribute name=\"TemplateID\"/></relation></contentType>"
				+ "<contentType name=\"News\"><attribute name=\"NAME\"/></contentType><project path=\"/test\"/>"
				+ "<instance id=\"000000000000000000000000000000000001RCRD\" type=\"News\" logicalPath=\"/test\"/>"
				+ "<instance id=\"000000000000000000000000000000000002RCRD\" type=\"News\" logicalPath=\"/test\"/>"
				+ "<instance id=\"" + TEMPLATE + "\" type=\"VgnExtTemplate\" logicalPath=\"/test\"><relation name=\"ContentComponents\">"
				+ "<row><attribute name=\"ContentComponentID\">000000000000000000000000000000000001RCRD</attribute>"
				+ "<attribute name=\"RegionName\">left</attribute></row>"
				+ "<row><attribute name=\"ContentComponentID\">000000000000000000000000000000000002RCRD</attribute>"
				+ "<attribute name=\"RegionName\">right</attribute></row></relation></instance>"
				+ "<instance type=\"VgnExtPage\" logicalPath=\"/test\"><attribute name=\"NAME\">front</attribute><relation name=\"Formats\">"
				+ "<row><attribute name=\"FormatName\">html</attribute><attribute name=\"TemplateID\">" + TEMPLATE + "</attribute></row>"
				+ "</relation></instance></cms>");
	}

	@Test
	public void removedComponentLeavesTheTemplatesRows() throws Exception {
		MultiCOEPage page = new MultiCOEPage("spfAId", TEMPLATE, "page", "templateComponents");
		// The first key in the asset list belongs to the left row, as the custom info check on the
		// next line confirms.
		String left = (String) page.userObject().getAssetIdList().get(0);
		assertEquals("left", ((MultiCOEAsset) page.userObject().getAssetMap().get(left)).getCustomInfo());
		// The remove names the component's key, then doOK saves. The right row must survive the
		// save.
		page.submit("sheet", "1").submit("multicoeAction", "remove", "assetId", left).submit("cmd", "doOK");
		// windowClose is the forward the page ends on after the save.
		assertEquals("windowClose", page.forward);
		ContentInstance template = (ContentInstance) ManagedObject.findByContentManagementId(new ManagedObjectVCMRef(TEMPLATE));
		assertEquals(1, template.getRelations("ContentComponents").length);
		// Only the right region's row is left in the template.
		assertEquals("right", template.getRelations("ContentComponents")[0].getAttributeValue("RegionName"));
	}

	@Test
	public void listsThePagesUsingTheTemplate() throws Exception {
		MultiCOEPage page = new MultiCOEPage("spfAId", TEMPLATE, "page", "templatePages");
		// The only entry is the one seeded page, whose NAME is front.
		String key = (String) page.userObject().getAssetIdList().get(0);
		assertEquals(1, page.userObject().getAssetIdList().size());
		assertEquals("front", ((MultiCOEAsset) page.userObject().getAssetMap().get(key)).getContentInstance().getName());
	}
}
