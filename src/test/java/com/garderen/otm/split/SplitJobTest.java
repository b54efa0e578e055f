/*
 * Seeds a Recipe type with NAME, AUTHOR, a reference attribute SOURCE and a steps relation, plus
 * one item PIE. The split flow then runs in order on one OTMConsole: the dispatcher with its
 * definitions form, the options action that names one new type, and the split action that assigns
 * attributes and relations to types. The test then checks the new Author type, the Recipe
 * definitions left behind, and that the item's page edits the moved values.
 */
package com.garderen.otm.split;

import com.garderen.ToolRun;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.garderen.as.client.common.ObjectTypeData;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.ui.common.widgets.IWidget;
import com.garderen.as.ui.console.driver.DriverRequest;
import com.garderen.otm.OTMConsole;
import com.garderen.otm.split.struts.action.SplitAction;
import com.garderen.otm.split.struts.action.SplitDispatcherAction;
import com.garderen.otm.split.struts.action.SplitOptionsAction;
import com.garderen.otm.split.struts.form.SplitContentTypeDefinitionsForm;
import com.garderen.otm.split.struts.form.SplitOptionsForm;

import java.util.SortedMap;

import org.junit.BeforeClass;
import org.junit.Test;

/** Splitting a content type: its definitions, the options, then the split into a new type. */
public class SplitJobTest {
	private static final String RECIPE = "00000000000000000000000000000000000dCTYP";
	private static final String PIE = "000000000000000000000000000000000001RCRD";

	@BeforeClass
	public static void seed() throws Exception {
		ToolRun.seed("<cms><contentType id=\"" + RECIPE + "\" name=\"Recipe\" logicalPath=\"/types\">"
				+ "<attribute name=\"NAME\" key=\"true\" widget=\"VCMTextWidget\"/><attribute name=\"AUTHOR\" widget=\"VCMTextWidget\"/><attribute name=\"SOURCE\" reference=\"VCMGUID\" widget=\"VCMTextWidget\"/>"
				+ "<relation name=\"steps\"><attribute name=\"TEXT\" widget=\"VCMTextWidget\"/></relation></contentType><project path=\"/p\"/>"
				+ "<instance id=\"" + PIE + "\" type=\"Recipe\" logicalPath=\"/p\"><attribute name=\"NAME\">pie</attribute>"
				+ "<attribute name=\"AUTHOR\">ann</attribute></instance></cms>");
	}

	@Test
	public void movesTheChosenAttributesToTheNewTypeAndHidesThemInTheMaster() throws Exception {
		OTMConsole console = new OTMConsole();
		// Each run registers the forward name its action returns, since OTMConsole.run knows only
		// windowClose and the names passed to it.
		console.run(new SplitDispatcherAction(), new SplitContentTypeDefinitionsForm(), console.request("spfAId", RECIPE),
				"splitContentTypeDefinitions");
		// numCT 1 with ctName1 and ctXmlName1 asks for one new type called Author; errors stays
		// empty when the options are accepted.
		console.run(new SplitOptionsAction(), new SplitOptionsForm(), console.request("masterCtId", RECIPE,
				"masterCtName", "Recipe", "masterCtXmlName", "Recipe", "numCT", "1", "ctName1", "Author", "ctXmlName1", "Author"),
				"splitOptions");
		assertEquals("", console.errors);
		// ctForAttrNames is posted twice, and the console's request keeps both values in order.
		// Per the asserts, AUTHOR and SOURCE go to Author, while steps, assigned to Recipe, does
		// not.
		assertEquals("splitResults", console.run(new SplitAction(), new SplitOptionsForm(), console.request("ctForAttrNames",
				"Author", "ctForAttrNames", "Author", "ctForRelNames", "Recipe"), "splitResults").getName());

		ObjectTypeData author = ContentType.findByName("Author").getData();
		assertNotNull(author.getAttributeDefinition("AUTHOR"));
		assertNotNull(author.getAttributeDefinition("SOURCE"));
		assertNull(author.getRelation("steps"));
		ObjectTypeData recipe = ContentType.findByName("Recipe").getData();
		// The moved attributes stay in the master behind hidden widgets; SOURCE, a reference
		// attribute, gets the hidden GUID reference widget.
		assertEquals("VCMHiddenWidget", recipe.getAttributeDefinition("AUTHOR").getWidgetName());
		assertEquals("HiddenGuidReferenceWidget", recipe.getAttributeDefinition("SOURCE").getWidgetName());

		// A Recipe item, edited on the page that the split's type specification gives: the Author sheet first.
		console.open(PIE, "otmSplitItem");
		SortedMap widgets = (SortedMap) console.lastRequest.getAttribute("ui.common.widget.Widgets");
		// The first widget in key order holds PIE's seeded AUTHOR value.
		assertEquals("ann", ((IWidget) widgets.get(widgets.firstKey())).getValue());
		assertEquals("windowClose", console.submit("cmd", "doOK", "widget_AUTHOR", "bob", "widget_SOURCE", PIE));
		// Reloaded by id, so both posted values are read back from the PIE item itself.
		ManagedObject pie = ManagedObject.findByContentManagementId(new ManagedObjectVCMRef(PIE));
		assertEquals("bob", pie.getAttributeValue("AUTHOR"));
		assertEquals(PIE, pie.getAttributeValue("SOURCE"));
	}
}
