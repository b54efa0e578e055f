/*
 * Runs the TestPopulate tool once on a seed that holds the article type, the /test project, site1
 * with its home channel and the /test category. It then queries every VgnExtArticle and checks
 * each one's path, channel and category.
 */
package com.garderen.as.ui.cm.multicoe.channel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.garderen.ToolRun;
import com.garderen.as.client.common.ContentInstanceDBQuery;
import com.garderen.as.client.common.RequestParameters;
import com.garderen.as.client.common.ref.ContentTypeRef;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.client.javabean.QueryManager;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/** The tool that creates 49 articles at /test on site1's home channel with category /test. */
public class TestPopulateTest {
	private static final String HOME = "00000000000000000000000000000000000a____";

	@BeforeClass
	public static void seed() throws Exception {
		ToolRun.seed("<cms><contentType name=\"VgnExtArticle\"><attribute name=\"VGNEXTARTICLE-NAME\" key=\"true\"/></contentType>"
				+ "<project path=\"/test\"/><site name=\"site1\" homeChannel=\"" + HOME + "\"/>"
				+ "<channel id=\"" + HOME + "\" name=\"home\"/><taxonomyCategory path=\"/test\"/></cms>");
	}

	@Test
	public void createsTheArticlesOnTheHomeChannelWithTheCategory() throws Throwable {
		TestPopulate.main(new String[0]);
		// The query covers every instance of the type, and the seed holds none, so the count of 49
		// is exactly what the tool created.
		List articles = QueryManager.execute(new ContentInstanceDBQuery(new ContentTypeRef(ContentType.findByName("VgnExtArticle"))),
				new RequestParameters(true)).asList();
		assertEquals(49, articles.size());
		for (Object o : articles) {
			ContentInstance article = (ContentInstance) o;
			assertEquals("/test", article.getLogicalPath());
			// The channel must be the one the seed names as site1's homeChannel, though no channel
			// id is passed to the tool.
			assertEquals(HOME, article.getChannelAssociations()[0].getId());
			// Each article must carry exactly one category, /test.
			assertArrayEquals(new String[] { "/test" }, article.getTaxonomyClassifications());
		}
	}
}
