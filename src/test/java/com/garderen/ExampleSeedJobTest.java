/*
 * Drives the content editor twice over one seeded article: a GET must render the stored name and
 * image values into the form, and a POST of changed widget values must come back as a commit page
 * that lists the new name.
 */
package com.garderen;

import static org.junit.Assert.assertTrue;

import com.garderen.as.ui.console.driver.ContentEditorDriver;
import com.garderen.as.ui.console.driver.DriverRequest;

import org.junit.Test;

/** The README's example seed, opened and saved in the content editor as the README says. */
public class ExampleSeedJobTest {
	private static final String ITEM = "000000000000000000000000000000000001RCRD";

	@Test
	public void theExampleItemOpensAndSavesInTheContentEditor() throws Exception {
		// The seed property is set before the first render, so the repository behind the driver is
		// loaded from this example seed file.
		System.setProperty("cms.seed", "stubs/seed-example.xml");
		String form = ContentEditorDriver.render(DriverRequest.of("GET", "type", "VgnExtArticle", "id", ITEM));
		assertTrue(form, form.contains("name=\"widget_VGNEXTARTICLE-NAME\" value=\"first\"") && form.contains("value=\"/images/logo.txt\""));
		String page = ContentEditorDriver.render(DriverRequest.of("POST", "type", "VgnExtArticle", "id", ITEM,
				"widget_VGNEXTARTICLE-NAME", "renamed", "widget_IMAGE", "/images/logo.txt"));
		// The new name must be the first list item under the commit line for this item, so the
		// check pins both the item id and the value that was saved.
		assertTrue(page, page.contains("Committed " + ITEM + ":</p><ul><li>VGNEXTARTICLE-NAME = renamed</li>"));
	}
}
