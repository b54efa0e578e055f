/*
 * Seeds a site with home channel news, a VgnExtQuery item whose saved query selects Articles in
 * that channel and whose custom-ttl is 5, and one published Article in news. The title helper
 * commits a change to one item and then renders the query page through TemplatingDriver, so each
 * call changes state and reads the rendering in the same step. The test depends on the exact order
 * of those calls, since each expected text follows from the commits and unpublishes made before
 * it.
 */
package com.garderen.vps.customttl;

import com.garderen.ToolRun;
import static org.junit.Assert.assertTrue;

import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.client.javabean.Repository;
import com.garderen.as.ui.console.driver.DriverRequest;
import com.garderen.as.ui.console.driver.TemplatingDriver;

import org.junit.BeforeClass;
import org.junit.Test;

/** A query component is served from the object cache until a change to an item of its channel expires it. */
public class ComponentCacheJobTest {
	/**
	 * Ids of the site, its news channel, the query component and the Article it selects.
	 */
	private static final String SITE = "00000000000000000000000000000000000aSITE";
	private static final String NEWS = "00000000000000000000000000000000000b____";
	private static final String QUERY = "000000000000000000000000000000000001RCRD";
	private static final String STORY = "000000000000000000000000000000000002RCRD";

	@BeforeClass
	public static void seed() throws Exception {
		// deployment events reach the query-cache listener alone; commits the custom-TTL listener
		System.setProperty("deploymentAgent", "mgmt");
		// The query item's class is CustomTTLQueryContentComponent, and its saved-query is escaped
		// XML matching System.Channel against NEWS, so STORY is in the query's result.
		ToolRun.seed("<cms><contentType name=\"Article\"><attribute name=\"NAME\"/></contentType>"
				+ "<contentType name=\"VgnExtQuery\" javaClass=\"" + CustomTTLQueryContentComponent.class.getName() + "\">"
				+ "<attribute name=\"TITLE\"/><attribute name=\"saved-query\"/><attribute name=\"custom-ttl\" type=\"integer\"/></contentType>"
				+ "<site id=\"" + SITE + "\" name=\"site1\" homeChannel=\"" + NEWS + "\"/><channel id=\"" + NEWS + "\" name=\"news\" site=\"" + SITE + "\"/>"
				+ "<instance id=\"" + QUERY + "\" type=\"VgnExtQuery\" channels=\"" + NEWS + "\" published=\"" + SITE + "\"><attribute name=\"TITLE\">one</attribute>"
				+ "<attribute name=\"custom-ttl\">5</attribute><attribute name=\"saved-query\">&lt;query itemType=\"Article\"&gt;&lt;eq&gt;"
				+ "&lt;term&gt;System.Channel&lt;/term&gt;&lt;term&gt;" + NEWS + "&lt;/term&gt;&lt;/eq&gt;&lt;/query&gt;</attribute></instance>"
				+ "<instance id=\"" + STORY + "\" type=\"Article\" channels=\"" + NEWS + "\" published=\"" + SITE + "\"><attribute name=\"NAME\">story</attribute></instance></cms>");
	}

	/**
	 * QUERY's text is stored in TITLE and STORY's in NAME; the render always asks for QUERY in
	 * NEWS, whichever item changed.
	 */
	private static String title(String title, String id) throws Exception {
		ManagedObject mo = ManagedObject.findByContentManagementId(new ManagedObjectVCMRef(id));
		mo.setAttributeValue(id.equals(QUERY) ? "TITLE" : "NAME", title);
		mo.commit();
		return TemplatingDriver.render(DriverRequest.of("GET", "vgnextoid", QUERY, "vgnextchannel", NEWS));
	}

	@Test
	public void servesTheRenderingFromTheCacheUntilAnItemOfItsChannelChanges() throws Exception {
		assertTrue(title("one", QUERY).contains(">one<"));
		// Changing the query's own TITLE still renders one, because the earlier rendering is
		// served from the cache.
		String cached = title("two", QUERY);
		assertTrue(cached, cached.contains(">one<"));
		// Committing STORY, an item of the query's channel, expires the cached entry, so the
		// render now shows two.
		String afterCommit = title("story 2", STORY);
		assertTrue(afterCommit, afterCommit.contains(">two<"));

		title("three", QUERY);
		// Unpublishing the query is not expected to expire its entry: after the next commit, the
		// render still shows two, not three.
		Repository.get().setPublished(QUERY, SITE, false);
		assertTrue(title("three", QUERY).contains(">two<"));
		// Unpublishing STORY, an item of the channel, expires the entry, so a plain render with no
		// commit now picks up three.
		Repository.get().setPublished(STORY, SITE, false);
		String afterUnpublish = TemplatingDriver.render(DriverRequest.of("GET", "vgnextoid", QUERY, "vgnextchannel", NEWS));
		assertTrue(afterUnpublish, afterUnpublish.contains(">three<"));
	}
}
