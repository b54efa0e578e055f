/*
 * Opens the language page of a seeded English article that shares the family value fam1 with a
 * French one, adds an Italian row and saves. A local translation server is set up as the HTTP
 * proxy, and the new row must come back with a translated title and the family's master value.
 */
package com.garderen.as.ui.cm.multicoe.samples;

import com.garderen.ToolRun;
import static org.junit.Assert.assertEquals;

import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.ui.cm.multicoe.MultiCOEPage;
import com.garderen.as.ui.cm.multicoe.userobject.MultiCOEAsset;
import com.garderen.as.ui.console.driver.DriverRequest;

import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import translate.TranslationServer;

/** An article's language family: a new translation row copies the master's values through the translation service. */
public class ArticleMultiLanguageFamilyJobTest {
	private static final String MASTER = "000000000000000000000000000000000001RCRD";
	private static HttpServer translationServer;

	@BeforeClass
	public static void seed() throws Exception {
		ToolRun.seed("<cms><contentType name=\"Article\"><attribute name=\"NAME\" widget=\"VCMTextWidget\"/>"
				+ "<attribute name=\"TITLE\" widget=\"VCMTextWidget\"/><attribute name=\"MASTER\" widget=\"VCMTextWidget\"/>"
				+ "<attribute name=\"LANGUAGE\" widget=\"VCMTextWidget\"/></contentType><project path=\"/news\"/>"
				+ "<instance id=\"" + MASTER + "\" type=\"Article\" logicalPath=\"/news\"><attribute name=\"NAME\">report</attribute>"
				+ "<attribute name=\"TITLE\">Hello</attribute><attribute name=\"MASTER\">fam1</attribute>"
				+ "<attribute name=\"LANGUAGE\">EN</attribute></instance>"
				+ "<instance type=\"Article\" logicalPath=\"/news\"><attribute name=\"NAME\">rapport</attribute>"
				+ "<attribute name=\"MASTER\">fam1</attribute><attribute name=\"LANGUAGE\">FR</attribute></instance></cms>");
		// Port 0 lets the server take any free port; the standard http.proxyHost and
		// http.proxyPort properties then send plain HTTP calls to it, so the translation service
		// is answered locally.
		translationServer = TranslationServer.start(0);
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", String.valueOf(translationServer.getAddress().getPort()));
	}

	@AfterClass
	public static void stop() {
		// A zero delay stops the server at once after the class.
		translationServer.stop(0);
	}

	@Test
	public void createsATranslatedLanguageRow() throws Exception {
		MultiCOEPage page = new MultiCOEPage("spfAId", MASTER, "page", "articleLanguages");
		assertEquals(1, page.userObject().getAssetIdList().size());
		// The page switches to sheet 1 first, and the create action then sends IT as the selected
		// language.
		page.submit("sheet", "1").submit("multicoeAction", "create", "selectedAttrValue", "IT", "row.new.NAME", "rapporto");
		page.submit("cmd", "doOK");
		assertEquals("", page.errors);
		assertEquals("windowClose", page.forward);
		assertEquals(2, page.userObject().getAssetIdList().size());
		// The created row is second in the list, after the one row the page opened with.
		String key = (String) page.userObject().getAssetIdList().get(1);
		ContentInstance translation = ((MultiCOEAsset) page.userObject().getAssetMap().get(key)).getContentInstance();
		// No title was submitted, so Ciao can only come from the master's Hello passing through
		// the translation server.
		assertEquals("Ciao", translation.getAttributeValue("TITLE"));
		assertEquals("fam1", translation.getAttributeValue("MASTER"));
	}
}
