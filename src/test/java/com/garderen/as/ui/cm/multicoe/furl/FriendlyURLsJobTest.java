/*
 * Checks the friendly URL pages of the multi-item editor and the console list of their rows, on a
 * seed with a news channel, one article and one friendly URL already pointing at that channel. The
 * channel page and the item page each create a row and save. A freshly opened channel page then
 * supplies the user object that the list driver renders through the friendly URL service provider.
 */
package com.garderen.as.ui.cm.multicoe.furl;

import com.garderen.ToolRun;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.ui.cm.multicoe.MultiCOEPage;
import com.garderen.as.ui.cm.multicoe.furl.serviceprovider.MultiCOEFurlServiceProvider;
import com.garderen.as.ui.cm.multicoe.userobject.MultiCOEAsset;
import com.garderen.as.ui.console.driver.ConsoleListDriver;
import com.garderen.as.ui.console.driver.DriverRequest;
import com.garderen.as.ui.spf.RequestParameters;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.junit.BeforeClass;
import org.junit.Test;

/** The friendly URLs of a channel and of an item, and their list. */
public class FriendlyURLsJobTest {
	private static final String NEWS = "00000000000000000000000000000000000b____";
	private static final String REPORT = "000000000000000000000000000000000001RCRD";

	@BeforeClass
	public static void seed() throws Exception {
		// The seeded friendly URL sets only SourceUrl and ChannelLink, so it belongs to the
		// channel and is the channel page's first row.
		ToolRun.seed("<cms><contentType name=\"VgnExtFriendlyURL\" javaClass=\"com.garderen.ext.furl.javabean.FriendlyURL\">"
				+ "<attribute name=\"SourceUrl\"/><attribute name=\"ChannelLink\"/><attribute name=\"ChannelLink_Ref\"/>"
				+ "<attribute name=\"ItemLink\"/><attribute name=\"ItemLink_Ref\"/></contentType>"
				+ "<contentType name=\"Article\"><attribute name=\"NAME\"/></contentType><project path=\"/test\"/>"
				+ "<site id=\"00000000000000000000000000000000000aSITE\" name=\"site1\"/>"
				+ "<channel id=\"" + NEWS + "\" name=\"news\" site=\"00000000000000000000000000000000000aSITE\"/>"
				+ "<instance id=\"" + REPORT + "\" type=\"Article\" logicalPath=\"/test\"><attribute name=\"NAME\">report</attribute></instance>"
				+ "<instance type=\"VgnExtFriendlyURL\" logicalPath=\"/test\"><attribute name=\"SourceUrl\">/news</attribute>"
				+ "<attribute name=\"ChannelLink\">" + NEWS + "</attribute></instance></cms>");
	}

	@Test
	public void createsAndListsFriendlyURLsOfAChannelAndOfAnItem() throws Exception {
		MultiCOEPage channel = new MultiCOEPage("spfAId", NEWS, "page", "channelFriendlyURLs");
		channel.submit("multicoeAction", "create", "row.new.SourceUrl", "/latest").submit("cmd", "doOK");
		assertEquals("windowClose", channel.forward);
		// The seeded URL plus the created /latest make 2 rows on the channel.
		assertEquals(2, channel.userObject().getAssetIdList().size());
		// The item page is opened under the news channel's path, and the checks below expect the
		// created row to link to both that channel and the item.
		MultiCOEPage item = new MultiCOEPage("spfAId", REPORT, "page", "itemFriendlyURLs", "spfLP", "/site1/" + NEWS);
		item.submit("multicoeAction", "create", "row.new.SourceUrl", "/report").submit("cmd", "doOK");
		// The first asset of the item page is the row just created, since the item had no friendly
		// URLs before.
		String key = (String) item.userObject().getAssetIdList().get(0);
		ContentInstance furl = ((MultiCOEAsset) item.userObject().getAssetMap().get(key)).getContentInstance();
		assertEquals(NEWS, furl.getAttributeValue("ChannelLink"));
		assertEquals(REPORT, furl.getAttributeValue("ItemLink"));

		RequestParameters params = new RequestParameters();
		params.setLocale(Locale.US);
		// Reopening the channel page gives a user object loaded after both saves, which the list
		// driver reads from the reqParams request attribute.
		params.setUserObject(new MultiCOEPage("spfAId", NEWS, "page", "channelFriendlyURLs").userObject());
		HttpServletRequest list = DriverRequest.of("GET", "spfSPId", MultiCOEFurlServiceProvider.class.getName(), "spfLP", "/rows");
		list.setAttribute("reqParams", params);
		String html = ConsoleListDriver.render(list);
		// Splitting yields one more piece than there are matches, hence the minus 1. The seeded
		// URL, /latest and /report all link to news, which makes three channel cells.
		assertEquals(html, 3, html.split("<td>Channel: news</td>").length - 1);
		// Only the item's row also has an item cell, right after its channel cell.
		assertTrue(html, html.contains("<td>Channel: news</td><td>Item: report</td>"));
	}
}
