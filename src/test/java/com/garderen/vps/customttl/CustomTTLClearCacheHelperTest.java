/*
 * Seeds a small content repository, runs the cache-clearing helper's main method and checks the
 * one line it prints. The seed holds a site whose home channel has an article, four saved queries
 * and a page. The page's single component row points at query 2, so the helper must find the
 * page's components as well as the queries that name the channel.
 */
package com.garderen.vps.customttl;

import static org.junit.Assert.assertEquals;

import com.garderen.ToolRun;

import org.junit.BeforeClass;
import org.junit.Test;

/** The tool that prints the number of query components for the item id it names. */
public class CustomTTLClearCacheHelperTest {
	/**
	 * Home channel id shared by the site, the channel, the article and the page; queries 1 and 4
	 * embed it so that they name the channel directly.
	 */
	private static final String HOME = "00000000000000000000000000000000000a____";

	@BeforeClass
	public static void seed() throws Exception {
		ToolRun.seed("<cms><contentType name=\"Article\"/><contentType name=\"VgnExtQuery\"><attribute name=\"saved-query\"/></contentType>"
				+ "<contentType name=\"VgnExtPage\" javaClass=\"com.garderen.ext.templating.client.javabean.Page\"><attribute name=\"ChannelVCMID\"/>"
				+ "<relation name=\"Components\"><attribute name=\"Region\"/><attribute name=\"ContentComponentID\"/></relation></contentType>"
				+ "<contentType name=\"VgnExtTemplate\"><attribute name=\"ContentComponentID\"/></contentType>"
				+ "<site id=\"00000000000000000000000000000000000aSITE\" name=\"site1\" homeChannel=\"" + HOME + "\"/>"
				+ "<channel id=\"" + HOME + "\" name=\"home\" site=\"00000000000000000000000000000000000aSITE\"/>"
				+ "<instance id=\"db59031f41999110VgnVCM1000008119fea9RCRD\" type=\"Article\" channels=\"" + HOME + "\"/>"
				// a query naming the channel; a currentChannel query the channel's page shows; one it does not show; one of another type
				+ query(1, "channel = " + HOME + " and type = Article") + query(2, "channel = currentChannel and type = Article")
				+ query(3, "channel = currentChannel and type = ManagedObject") + query(4, "channel = " + HOME + " and type = Other")
				+ "<instance type=\"VgnExtPage\"><attribute name=\"ChannelVCMID\">" + HOME + "</attribute><relation name=\"Components\">"
				+ "<row><attribute name=\"Region\">main</attribute><attribute name=\"ContentComponentID\">000000000000000000000000000000000002RCRD"
				+ "</attribute></row></relation></instance></cms>");
	}

	/**
	 * The id is 35 zeros, the digit n and RCRD, so n = 2 gives the same 40-character id as the
	 * page's ContentComponentID; an n of two digits would make a longer id that nothing
	 * references.
	 */
	private static String query(int n, String savedQuery) {
		return "<instance id=\"00000000000000000000000000000000000" + n + "RCRD\" type=\"VgnExtQuery\">"
				+ "<attribute name=\"saved-query\">" + savedQuery + "</attribute></instance>";
	}

	@Test
	public void countsTheQueriesNamingTheItemsChannelAndTheCurrentChannelQueriesItsPageShows() throws Throwable {
		// Captures standard output of main run with no arguments; trim drops the line end. Two
		// results: query 1 names HOME with type Article, and query 2 is a currentChannel query
		// that the page shows; query 3 is not on the page and query 4 has type Other.
		String printed = ToolRun.stdout(() -> CustomTTLClearCacheHelper.main(new String[0]));
		assertEquals("Found 2 results.", printed.trim());
	}
}
