/*
 * Seeds one story in project /Sites/News and channel news, with a title, locale en, a legal text
 * and a category, runs SampleContentInstanceInitializer.main, then queries every story instance.
 * Exactly two stories are expected: the source unchanged, and a clone in the same project and
 * channel with locale fr, the title copied and the legal text replaced.
 */
package com.garderen.vps.be;

import static org.junit.Assert.assertEquals;

import com.garderen.ToolRun;
import com.garderen.as.client.common.ContentInstanceDBQuery;
import com.garderen.as.client.common.ref.ContentTypeRef;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.client.javabean.QueryManager;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/** The tool that clones each story through the host's cloner with this class as the initializer. */
public class SampleContentInstanceInitializerTest {
	/**
	 * Ids of the seeded story and its channel; the clone's id is not known in advance and is only
	 * reached through the query.
	 */
	private static final String SOURCE = "000000000000000000000000000000000001RCRD";
	private static final String CHANNEL = "00000000000000000000000000000000000b____";

	@BeforeClass
	public static void seed() throws Exception {
		ToolRun.seed("<cms><contentType name=\"story\"><attribute name=\"title\"/><attribute name=\"locale\"/>"
				+ "<attribute name=\"legal\"/></contentType><project path=\"/Sites/News\"/><channel id=\"" + CHANNEL + "\" name=\"news\"/>"
				+ "<instance id=\"" + SOURCE + "\" type=\"story\" logicalPath=\"/Sites/News\" channels=\"" + CHANNEL + "\">"
				+ "<attribute name=\"title\">Hello</attribute><attribute name=\"locale\">en</attribute>"
				+ "<attribute name=\"legal\">Legal statement</attribute><category>/topics/sport</category></instance></cms>");
	}

	@Test
	public void clonesEachStoryBesideItsSourceWithTheFrenchLocaleAndTranslatedTexts() throws Exception {
		SampleContentInstanceInitializer.main(new String[0]);
		// A ContentInstanceDBQuery on the story type returns every story; the raw List is cast
		// item by item below.
		List stories = QueryManager.execute(new ContentInstanceDBQuery(new ContentTypeRef(ContentType.findByName("story")))).asList();
		assertEquals(2, stories.size());
		// Index 0 is treated as the source and index 1 as the clone, so this relies on the query
		// returning the seeded item first; the id check below fails if they come back swapped.
		ContentInstance source = (ContentInstance) stories.get(0);
		ContentInstance clone = (ContentInstance) stories.get(1);
		assertEquals(SOURCE, source.getContentManagementId().getId());
		// The source keeps en and its own legal text, so only the new copy may be changed.
		assertEquals("en", source.getAttributeValue("locale"));
		assertEquals("Legal statement", source.getAttributeValue("legal"));
		assertEquals("fr", clone.getAttributeValue("locale"));
		assertEquals("Hello", clone.getAttributeValue("title"));
		assertEquals("Translated statement", clone.getAttributeValue("legal"));
		assertEquals("/Sites/News", clone.getLogicalPath());
		// Only the first channel association of the clone is checked.
		assertEquals(CHANNEL, clone.getChannelAssociations()[0].getId());
	}
}
