package com.garderen.vps;

import static org.junit.Assert.assertEquals;

import com.garderen.ToolRun;

import org.junit.BeforeClass;
import org.junit.Test;

/** The tool that walks the referrers of each VgnExtArticle item up to the first asset published on site1. */
public class PublishedSeekerTest {
	private static final String SITE1 = "00000000000000000000000000000000000aSITE";
	private static final String SITE2 = "00000000000000000000000000000000000bSITE";

	@BeforeClass
	public static void seed() throws Exception {
		ToolRun.seed("<cms><contentType name=\"VgnExtArticle\"><attribute name=\"RELATED\"/></contentType>"
				+ "<contentType name=\"VgnExtPage\"><attribute name=\"MAIN\"/></contentType>"
				+ "<site id=\"" + SITE1 + "\" name=\"site1\"/><site id=\"" + SITE2 + "\" name=\"site2\"/>"
				// article 1 <- article 2 <- page 3 (published on site1); page 6 refers to 1 but is published on site2 only
				+ instance(1, "VgnExtArticle", null, null) + instance(2, "VgnExtArticle", 1, null) + instance(3, "VgnExtPage", 2, SITE1)
				+ instance(6, "VgnExtPage", 1, SITE2)
				// article 4 is published itself; articles 5 and 7 refer to each other and reach nothing published
				+ instance(4, "VgnExtArticle", null, SITE1) + instance(5, "VgnExtArticle", 7, null) + instance(7, "VgnExtArticle", 5, null)
				+ "</cms>");
	}

	private static String id(int n) {
		return "00000000000000000000000000000000000" + n + "RCRD";
	}

	private static String instance(int n, String type, Integer related, String published) {
		String attr = type.equals("VgnExtPage") ? "MAIN" : "RELATED";
		return "<instance id=\"" + id(n) + "\" type=\"" + type + "\"" + (published == null ? "" : " published=\"" + published + "\"") + ">"
				+ (related == null ? "" : "<attribute name=\"" + attr + "\">" + id(related) + "</attribute>") + "</instance>";
	}

	@Test
	public void printsTheFirstAssetsPublishedOnSite1AlongEachReferrerPath() throws Throwable {
		String printed = ToolRun.stdout(() -> PublishedSeeker.main(new String[0]));
		assertEquals("[" + id(3) + ", " + id(4) + "]", printed.trim());
	}
}
