/*
 * Exercises the channel associations page of the multi-item editor on a seed with two articles,
 * only one of them already in the news channel. One test creates a row and appends the other
 * article, then saves and checks the stored channel reference; the other tries to create a row of
 * a type the channel's site does not enable. Both tests share the one class-wide seed, so
 * repository changes from one test are visible to the other.
 */
package com.garderen.as.ui.cm.multicoe.channel;

import com.garderen.ToolRun;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.ui.cm.multicoe.MultiCOEPage;
import com.garderen.as.ui.console.driver.DriverRequest;

import org.junit.BeforeClass;
import org.junit.Test;

/** A channel's items: rows created or appended on its page are placed in the channel when the page is saved. */
public class ChannelAssociationsJobTest {
	private static final String NEWS = "00000000000000000000000000000000000b____";
	private static final String ARTICLE = "0000000000000000000000000000000000a1CTYP";

	@BeforeClass
	public static void seed() throws Exception {
		// Site site1 lists only Article in contentTypes, while the News type exists but is not
		// enabled there; the refusal test relies on that gap. Item 1 starts in the news channel,
		// item 2 in no channel.
		ToolRun.seed("<cms><contentType id=\"" + ARTICLE + "\" name=\"Article\"><attribute name=\"NAME\"/></contentType>"
				+ "<contentType id=\"0000000000000000000000000000000000a2CTYP\" name=\"News\"><attribute name=\"NAME\"/></contentType>"
				+ "<project path=\"/test\"/><site id=\"00000000000000000000000000000000000aSITE\" name=\"site1\" contentTypes=\"Article\"/>"
				+ "<channel id=\"" + NEWS + "\" name=\"news\" site=\"00000000000000000000000000000000000aSITE\"/>"
				+ "<instance id=\"000000000000000000000000000000000001RCRD\" type=\"Article\" logicalPath=\"/test\" channels=\"" + NEWS
				+ "\"><attribute name=\"NAME\">report</attribute></instance>"
				+ "<instance id=\"000000000000000000000000000000000002RCRD\" type=\"Article\" logicalPath=\"/test\">"
				+ "<attribute name=\"NAME\">other</attribute></instance></cms>");
	}

	@Test
	public void createdAndAppendedRowsJoinTheChannel() throws Exception {
		MultiCOEPage page = new MultiCOEPage("spfAId", NEWS, "page", "channelAssociations");
		// Only the seeded item 1 is in the channel when the page opens.
		assertEquals(1, page.userObject().getAssetIdList().size());
		page.submit("multicoeAction", "create", "contentTypeId", ARTICLE, "row.new.NAME", "fresh");
		// The cmd doOK submit saves the page; a successful save answers with the windowClose
		// forward.
		page.submit("multicoeAction", "append", "assetId", "000000000000000000000000000000000002RCRD").submit("cmd", "doOK");
		assertEquals("windowClose", page.forward);
		// One seeded, one created and one appended row make 3.
		assertEquals(3, page.userObject().getAssetIdList().size());
		ContentInstance other = (ContentInstance) ManagedObject.findByContentManagementId(
				new ManagedObjectVCMRef("000000000000000000000000000000000002RCRD"));
		// Reading the appended item back from the repository shows the association was stored on
		// the item itself, not just listed on the page.
		assertEquals(NEWS, other.getChannelRefs()[0].getId());
	}

	@Test
	public void refusesATypeTheChannelsSiteDoesNotEnable() throws Exception {
		MultiCOEPage page = new MultiCOEPage("spfAId", NEWS, "page", "channelAssociations");
		// The row count is read rather than fixed, since the other test may run first and leave
		// more rows in the channel.
		int rows = page.userObject().getAssetIdList().size();
		page.submit("multicoeAction", "create", "contentTypeId", "0000000000000000000000000000000000a2CTYP", "row.new.NAME", "flash");
		assertTrue(page.errors, page.errors.contains("not enabled for the channel's site"));
		assertEquals(rows, page.userObject().getAssetIdList().size());
	}
}
