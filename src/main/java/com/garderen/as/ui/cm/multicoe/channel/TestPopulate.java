/*
 * Connects an application server client, then creates 49 article items (indexes 0 to 48) in the
 * home channel of the site named site1, each with logical path and taxonomy classification /test
 * and a name ending in its index, committing and printing each one.
 */
package com.garderen.as.ui.cm.multicoe.channel;

import com.garderen.as.client.javabean.Channel;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.client.javabean.ObjectType;
import com.garderen.as.client.javabean.Site;
import com.garderen.config.client.appserver.AppServerClient;

public class TestPopulate {

	public static void main(String[] args) throws Exception {

		 new AppServerClient("cms-test.example", 7021, "ADMIN_USER", "ADMIN_PASSWORD");

		 Site site1 = Site.findByName("site1");
		 Channel home = site1.getHomeChannel();
		 
		 ObjectType articleCT = ContentType.findByName("VgnExtArticle");
		 for (int i = 0; i<49; i++) {
			 ContentInstance article = (ContentInstance) articleCT.newInstance();
			 article.setLogicalPath("/test");
			 article.setAttributeValue("VGNEXTARTICLE-NAME", "pippo" + i);
			 article.addChannel(home);
			 article.addTaxonomyClassification("/test");
			 article.commit();
			 System.out.println(i);
		 }
	}

}
