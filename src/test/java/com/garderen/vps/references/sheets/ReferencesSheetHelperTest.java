/*
 * Captures what the helper's main prints when given no arguments and checks its five lines. Each
 * line is a path of ids joined by slashes, and some lines are led by a message key. The seeded
 * objects and projects supply the ids those paths must contain.
 */
package com.garderen.vps.references.sheets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garderen.ToolRun;
import com.garderen.as.client.javabean.ObjectType;

import org.junit.BeforeClass;
import org.junit.Test;

/** The tool that prints the id paths of a content type, its object type, a site and its home channel. */
public class ReferencesSheetHelperTest {
	private static final String NEWS = "0000000000000000000000000000000000a1PROJ";
	private static final String SITES = "0000000000000000000000000000000000a2PROJ";
	private static final String SITE = "00000000000000000000000000000000000aSITE";

	@BeforeClass
	public static void seed() throws Exception {
		ToolRun.seed("<cms><objectType name=\"ContentType\"/><objectType name=\"ObjectType\"/>"
				+ "<contentType name=\"pippo\" logicalPath=\"/news\"/><project path=\"/System/AppSvcs/ObjectTypes/ContentType\"/>"
				+ "<project id=\"" + NEWS + "\" path=\"/System/AppSvcs/ObjectTypes/ContentType/news\"/>"
				+ "<project id=\"" + SITES + "\" path=\"/System/AppSvcs/ObjectTypes/Site\"/>"
				+ "<site id=\"" + SITE + "\" name=\"test\" homeChannel=\"00000000000000000000000000000000000a____\"/>"
				+ "<channel id=\"00000000000000000000000000000000000a____\" name=\"home\" site=\"" + SITE + "\"/></cms>");
	}

	@Test
	public void printsTheIdPathOfEachObjectUnderItsRoot() throws Throwable {
		String printed = ToolRun.stdout(() -> ReferencesSheetHelper.main(new String[0]));
		// The output is split on \n, so the count below holds only if the printed lines end in
		// plain newlines.
		String[] lines = printed.split("\n");
		String types = ObjectType.findByName("ContentType").getContentManagementId().getId();
		String objectTypes = ObjectType.findByName("ObjectType").getContentManagementId().getId();
		// The five lines are, in order: the content type's path, a line naming the ObjectType
		// class, the object type's path ending in an empty segment, the Site project's path, and
		// the site's path under it.
		assertEquals(5, lines.length);
		// The pippo path runs from the ContentType object type's id to NEWS, the project at
		// ContentType/news, which matches pippo's logical path /news.
		assertEquals("ServiceProviderCommonMsg 21/" + types + "/" + NEWS, lines[0]);
		assertTrue(lines[1], lines[1].contains("javaClass=com.garderen.as.client.javabean.ObjectType"));
		assertEquals("ServiceProviderCommonMsg 21/" + objectTypes + "/", lines[2]);
		// The Site project id with an empty last segment, followed on the next line by the same
		// prefix with the site's id.
		assertEquals("/" + SITES + "/", lines[3]);
		assertEquals("/" + SITES + "/" + SITE, lines[4]);
	}
}
