/*
 * Seeds a taxonomy category at /topics/sport with one item already classified under it, and FLASH,
 * classified under /topics/news. The test opens the category's associations page, appends FLASH
 * and saves with doOK. The page's asset list grows from one entry to two, and FLASH keeps its old
 * classification while gaining the category's path.
 */
package com.garderen.as.ui.cm.multicoe.taxonomy;

import com.garderen.ToolRun;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.ui.cm.multicoe.MultiCOEPage;
import com.garderen.as.ui.console.driver.DriverRequest;

import org.junit.BeforeClass;
import org.junit.Test;

/** A category's items: an item appended on the category's page is classified under its path when saved. */
public class TaxonomyAssociationsJobTest {
	private static final String SPORT = "00000000000000000000000000000000001aTAXC";
	private static final String FLASH = "000000000000000000000000000000000002RCRD";

	@BeforeClass
	public static void seed() throws Exception {
		ToolRun.seed("<cms><contentType name=\"News\"><attribute name=\"NAME\"/></contentType><project path=\"/test\"/>"
				+ "<taxonomyCategory id=\"" + SPORT + "\" path=\"/topics/sport\"/>"
				+ "<instance type=\"News\" logicalPath=\"/test\"><category>/topics/sport</category></instance>"
				+ "<instance id=\"" + FLASH + "\" type=\"News\" logicalPath=\"/test\"><category>/topics/news</category></instance></cms>");
	}

	@Test
	public void appendedItemIsClassifiedUnderTheCategory() throws Exception {
		MultiCOEPage page = new MultiCOEPage("spfAId", SPORT, "page", "categoryAssociations");
		// The one entry before the append is the seeded item that has no id, found through its
		// /topics/sport category.
		assertEquals(1, page.userObject().getAssetIdList().size());
		page.submit("multicoeAction", "append", "assetId", FLASH).submit("cmd", "doOK");
		assertEquals(2, page.userObject().getAssetIdList().size());
		ContentInstance flash = (ContentInstance) ManagedObject.findByContentManagementId(new ManagedObjectVCMRef(FLASH));
		// The existing /topics/news classification stays and /topics/sport is added. The expected
		// array lists the two paths in this order.
		assertArrayEquals(new String[] {"/topics/news", "/topics/sport"}, flash.getTaxonomyClassifications());
	}
}
