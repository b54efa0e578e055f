/*
 * Seeds a type whose BODY uses the inline-tag widget and whose sections relation has a TEXT field
 * with the text inline-tag widget, while TITLE has no widget, plus one item with links in all
 * three. Runs the tool's main with no arguments and checks its stdout. An anchor to /news/a.html
 * is reported as ignored because no static file has that path, and the image on the seeded
 * /images/b.gif is reported with linktext NA. The relation row's external link is reported under
 * its key, and the TITLE link is never mentioned.
 */
package com.garderen.widgets.inline.util;

import static org.junit.Assert.assertTrue;

import com.garderen.ToolRun;

import org.junit.BeforeClass;
import org.junit.Test;

/** The tool that reports the inline tags in the inline-tag attributes of the content types it names. */
public class InlineTagCheckerToolTest {
	@BeforeClass
	public static void seed() throws Exception {
		// Both inline-tag attributes use the same widget data, which names the inlineLinks
		// relation.
		String widgetData = "<widgetData>&lt;relationName&gt;inlineLinks&lt;/relationName&gt;</widgetData>";
		ToolRun.seed("<cms><contentType name=\"resmedV7Article\"><attribute name=\"TITLE\"/>"
				+ "<attribute name=\"BODY\" widget=\"InlineTagWidget\">" + widgetData + "</attribute>"
				+ "<relation name=\"inlineLinks\"><attribute name=\"deststaticfilepath\"/><attribute name=\"externalurl\"/>"
				+ "<attribute name=\"linktext\"/><attribute name=\"linktagtype\"/></relation>"
				+ "<relation name=\"sections\"><attribute name=\"SECTIONID\" key=\"true\"/>"
				+ "<attribute name=\"TEXT\" widget=\"TextInlineTagWidget\">" + widgetData + "</attribute></relation></contentType>"
				+ "<project path=\"/news\"/><instance type=\"resmedV7Article\" name=\"first\" logicalPath=\"/news\">"
				+ "<attribute name=\"TITLE\">&lt;a href=\"/title.html\"&gt;t&lt;/a&gt;</attribute>"
				+ "<attribute name=\"BODY\">See &lt;a href=\"/news/a.html\"&gt;a story&lt;/a&gt; and &lt;img src=\"/images/b.gif\"&gt;</attribute>"
				+ "<relation name=\"sections\"><row><attribute name=\"SECTIONID\">s1</attribute>"
				+ "<attribute name=\"TEXT\">&lt;a href=\"http://www.example.org/x\"&gt;x&lt;/a&gt;</attribute></row></relation></instance>"
				+ "<staticFile path=\"/images/b.gif\" encoding=\"text\">GIF</staticFile></cms>");
	}

	@Test
	public void reportsTheTagsOfEachInlineTagAttributeAtAnyRelationDepth() throws Throwable {
		// The tool receives no arguments, yet the assertions expect it to report the seeded type.
		String printed = ToolRun.stdout(() -> InlineTagCheckerTool.main(new String[0]));
		assertTrue(printed, printed.contains("Start Processing Content Instance [first] in project [/news]"));
		// The reported tag shows its attribute quotes as single quotes.
		assertTrue(printed, printed.contains("Tag [<a href='/news/a.html'>a story</a>] is being ignored : Static file with path [/news/a.html] does not exist."));
		assertTrue(printed, printed.contains("deststaticfilepath=/images/b.gif, linktext=NA, linktagtype=img}]"));
		assertTrue(printed, printed.contains("Start Processing Relation row [sections] with keys SECTIONID[s1]"));
		assertTrue(printed, printed.contains("externalurl=http://www.example.org/x, linktext=x, linktagtype=anchor}]"));
		// TITLE holds a link, but it has no inline-tag widget, so the tool must not report it.
		assertTrue(printed, !printed.contains("title.html"));
	}
}
