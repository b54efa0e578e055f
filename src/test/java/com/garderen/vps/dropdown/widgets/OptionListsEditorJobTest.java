/*
 * Seeds a Form type whose attributes use different reference-data classes behind data-select and
 * chain-select widgets. The seed also adds the dropdown tables, a VGNCCEREFDATA table and one
 * stored item, then renders the content editor and compares the options inside each attribute's
 * select. The tests cover selecting the stored or the default option, a form without an item, a
 * pluggable list fed by parameters, chain options keyed by their parent's value, and a posted
 * chain value that is stored and then shown selected. JNDI data sources are initialised after
 * seeding so the SQL-backed lists reach the seeded rows.
 */
package com.garderen.vps.dropdown.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garderen.ToolRun;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.config.JndiDataSources;
import com.garderen.as.ui.console.driver.ContentEditorDriver;
import com.garderen.as.ui.console.driver.DriverRequest;

import org.junit.BeforeClass;
import org.junit.Test;

/** The option lists of the reference data in the content editor, with their defaults, and the chain select. */
public class OptionListsEditorJobTest {
	private static final String ITEM = "000000000000000000000000000000000001RCRD";
	/**
	 * Package prefix of the dropdown reference-data classes that several attributes use.
	 */
	private static final String DD = "com.garderen.vps.dropdown.referencedata.";

	@BeforeClass
	public static void seed() throws Exception {
		// COLOR drops the row whose NAME equals the item's TITLE through #TITLE#, and its default
		// select picks R2. CURRENT lists active rows, and its check column keeps a stored inactive
		// value listed. CITY takes its parent from the COUNTRY attribute, and NOAPP omits the
		// application. CHAINIT and NOLYON narrow their lists with a whereclause.
		ToolRun.seed("<cms><contentType name=\"Form\"><attribute name=\"TITLE\" widget=\"VCMTextWidget\"/>"
				+ select("COUNTRY", DD + "DDOptionsReferenceDataImpl", dropdown("COUNTRY"))
				+ select("APPS", "com.garderen.vps.widgets.base.referencedata.ApplicationOptionsReferenceDataImpl", "")
				+ select("COLOR", "com.garderen.vps.widgets.base.referencedata.SQLParamReferenceDataImpl", "&lt;sql&gt;&lt;select&gt;"
						+ "select ID, NAME from VGNCCEREFDATA where NAME != '#TITLE#' order by ID&lt;/select&gt;&lt;/sql&gt;&lt;default&gt;"
						+ "&lt;sql&gt;&lt;select&gt;select ID from VGNCCEREFDATA where ID='R2'&lt;/select&gt;&lt;/sql&gt;&lt;/default&gt;")
				+ select("CURRENT", "com.garderen.vps.widgets.cce.referencedata.SQLCurrValueReferenceDataImpl", "&lt;sql&gt;&lt;select&gt;"
						+ "select ID, NAME from VGNCCEREFDATA where ACTIVE='Y'&lt;/select&gt;&lt;check&gt;ID&lt;/check&gt;&lt;/sql&gt;")
				+ select("CITY", DD + "PluggableReferenceDataImpl", "&lt;dropdown&gt;" + param("application", "string", "APP1")
						+ param("dropdown", "string", "CITY") + param("parent", "attribute", "COUNTRY") + "&lt;/dropdown&gt;")
				+ select("NOAPP", DD + "PluggableReferenceDataImpl", "&lt;dropdown&gt;" + param("dropdown", "string", "CITY") + "&lt;/dropdown&gt;")
				+ select("CHAIN", DD + "DDChainOptionsReferenceDataImpl", dropdown("CITY")).replace("WCMDataSelectWidget", "WCMChainSelectWidget")
				+ select("CHAINIT", DD + "DDChainOptionsReferenceDataImpl", dropdown("CITY").replace("&lt;/dropdown&gt;&lt;/dropdown&gt;",
						"&lt;/dropdown&gt;&lt;whereclause&gt;PARENT.OPTIONVALUE='IT'&lt;/whereclause&gt;&lt;/dropdown&gt;"))
						.replace("WCMDataSelectWidget", "WCMChainSelectWidget")
				+ select("TONE", "com.garderen.vps.widgets.base.referencedata.DropdownOptionsReferenceDataImpl", "&lt;sql&gt;"
						+ "&lt;application&gt;APP1&lt;/application&gt;&lt;dropdown&gt;TONE&lt;/dropdown&gt;&lt;/sql&gt;")
				+ select("NOLYON", "com.garderen.vps.widgets.base.referencedata.DropdownChainOptionsReferenceDataImpl", "&lt;sql&gt;"
						+ "&lt;application&gt;APP1&lt;/application&gt;&lt;dropdown&gt;CITY&lt;/dropdown&gt;"
						+ "&lt;whereclause&gt;ADMIN_DD_OPTIONS_LIST.OPTIONVALUE != 'LYO'&lt;/whereclause&gt;&lt;/sql&gt;")
				+ "</contentType><row table=\"ADMIN_APPLICATION\" ID=\"APP1\" APPLICATION=\"Travel\"/>"
				+ "<row table=\"ADMIN_APPLICATION\" ID=\"ALL-APP\" APPLICATION=\"All\"/>"
				+ "<row table=\"ADMIN_DD_OPTIONS\" ID=\"O1\" APPLICATION=\"APP1\" DROPDOWN=\"COUNTRY\"/>"
				+ "<row table=\"ADMIN_DD_OPTIONS\" ID=\"O2\" APPLICATION=\"APP1\" DROPDOWN=\"CITY\"/>"
				+ option("L1", "O1", "FR", "France", "", "N") + option("L2", "O1", "IT", "Italy", "", "Y")
				+ option("L3", "O2", "PAR", "Paris", "L1", "N") + option("L4", "O2", "ROM", "Rome", "L2", "N")
				+ option("L5", "O2", "LYO", "Lyon", "L1", "N")
				+ "<row table=\"ADMIN_DD_OPTIONS\" ID=\"O3\" APPLICATION=\"APP1\" DROPDOWN=\"TONE\"/>" + option("L6", "O3", "BW", "Black &amp; White", "", "N")
				+ "<row table=\"VGNCCEREFDATA\" ID=\"R1\" NAME=\"Red\" ACTIVE=\"Y\"/><row table=\"VGNCCEREFDATA\" ID=\"R2\" NAME=\"Green\" ACTIVE=\"Y\"/>"
				+ "<row table=\"VGNCCEREFDATA\" ID=\"R3\" NAME=\"Blue\" ACTIVE=\"N\"/>"
				+ "<instance id=\"" + ITEM + "\" type=\"Form\"><attribute name=\"TITLE\">Red</attribute>"
				+ "<attribute name=\"COUNTRY\">FR</attribute><attribute name=\"CURRENT\">R3</attribute></instance></cms>");
		// Runs after seeding so the data source bound in JNDI sees the seeded tables.
		new JndiDataSources().contextInitialized(null);
	}

	/**
	 * Inside widgetData, referenceData and misc are escaped once and misc's properties wrapper
	 * twice. The misc argument arrives escaped once, so turning each & into &amp; gives it the
	 * second level. Chain attributes swap the widget name on the returned string afterwards.
	 */
	private static String select(String name, String referenceData, String misc) {
		return "<attribute name=\"" + name + "\" widget=\"WCMDataSelectWidget\"><widgetData>&lt;referenceData&gt;" + referenceData
				+ "&lt;/referenceData&gt;&lt;misc&gt;&amp;lt;properties&amp;gt;" + misc.replace("&", "&amp;")
				+ "&amp;lt;/properties&amp;gt;&lt;/misc&gt;</widgetData></attribute>";
	}

	/**
	 * An outer dropdown element wraps the application and an inner element of the same name that
	 * holds the dropdown id. CHAINIT relies on the two closing tags standing side by side to
	 * insert its whereclause inside the outer element.
	 */
	private static String dropdown(String dropdown) {
		return "&lt;dropdown&gt;&lt;application&gt;APP1&lt;/application&gt;&lt;dropdown&gt;" + dropdown + "&lt;/dropdown&gt;&lt;/dropdown&gt;";
	}

	/**
	 * kind is both the child element's name and the source of the value: string passes it
	 * literally, and attribute names another attribute, as CITY's parent names COUNTRY.
	 */
	private static String param(String name, String kind, String value) {
		return "&lt;param&gt;&lt;name&gt;" + name + "&lt;/name&gt;&lt;" + kind + "&gt;" + value + "&lt;/" + kind + "&gt;&lt;/param&gt;";
	}

	/**
	 * parent holds the list-row ID of the parent option, so L3 Paris and L5 Lyon sit under L1
	 * France. Every row has OPTIONORDER 1, yet the expected lists put Lyon before Paris although
	 * Lyon is seeded last.
	 */
	private static String option(String id, String optionId, String value, String text, String parent, String isDefault) {
		return "<row table=\"ADMIN_DD_OPTIONS_LIST\" ID=\"" + id + "\" OPTIONID=\"" + optionId + "\" OPTIONVALUE=\"" + value
				+ "\" OPTIONTEXT=\"" + text + "\" OPTIONPARENTVALUE=\"" + parent + "\" OPTIONDEFAULT=\"" + isDefault + "\" OPTIONORDER=\"1\"/>";
	}

	/** The options of an attribute's select in the page. */
	private static String options(String page, String attribute) {
		// Returns the text between the attribute's opening select tag and the first closing select
		// tag after it. The select must be present: if it is missing, indexOf gives -1 and the
		// substring bounds are wrong.
		String start = "<select name=\"widget_" + attribute + "\">";
		return page.substring(page.indexOf(start) + start.length(), page.indexOf("</select>", page.indexOf(start)));
	}

	@Test
	public void optionListsShowTheirOptionsWithTheStoredOrDefaultOneSelected() throws Exception {
		// COUNTRY shows the stored FR selected. APPS lists Travel but not All. COLOR lists R2 and
		// R3 because R1's name Red equals TITLE, and R2 is selected as the default since no COLOR
		// value is stored. CURRENT keeps the stored inactive R3. CITY lists only France's
		// children, and NOAPP shows the error as an option.
		String page = ContentEditorDriver.render(DriverRequest.of("GET", "type", "Form", "id", ITEM));
		assertEquals("<option value=\"FR\" selected>France</option><option value=\"IT\">Italy</option>", options(page, "COUNTRY"));
		assertEquals("<option value=\"APP1\">Travel</option>", options(page, "APPS"));
		assertEquals("<option value=\"R2\" selected>Green</option><option value=\"R3\">Blue</option>", options(page, "COLOR"));
		assertEquals("<option value=\"R1\">Red</option><option value=\"R2\">Green</option><option value=\"R3\" selected>Blue</option>",
				options(page, "CURRENT"));
		assertEquals("<option value=\"LYO\">Lyon</option><option value=\"PAR\">Paris</option>", options(page, "CITY"));
		assertEquals("<option value=\"null\">application not specified</option>", options(page, "NOAPP"));

		// With no id nothing is stored: COUNTRY falls back to the option with OPTIONDEFAULT Y
		// (Italy), and COLOR's #TITLE# matches no name, so Red is listed again and R2 is still the
		// default.
		String blank = ContentEditorDriver.render(DriverRequest.of("GET", "type", "Form"));
		assertEquals("<option value=\"FR\">France</option><option value=\"IT\" selected>Italy</option>", options(blank, "COUNTRY"));
		assertEquals("<option value=\"R1\">Red</option><option value=\"R2\" selected>Green</option><option value=\"R3\">Blue</option>",
				options(blank, "COLOR"));
	}

	@Test
	public void anOptionTextWithAnAmpersandIsStillListed() throws Exception {
		// The stored text is Black & White (the seed escapes it because it is XML); the page
		// escapes it again for HTML.
		String page = ContentEditorDriver.render(DriverRequest.of("GET", "type", "Form", "id", ITEM));
		assertEquals("<option value=\"BW\">Black &amp; White</option>", options(page, "TONE"));
	}

	@Test
	public void anEmptyChainListsEachOptionAfterItsParentsValueAndKeepsTheChosenOne() throws Exception {
		// Chain values are the parent's value, a slash and the option's value. CHAINIT keeps only
		// children of IT, and NOLYON excludes LYO.
		String blank = ContentEditorDriver.render(DriverRequest.of("GET", "type", "Form"));
		assertEquals("<option value=\"FR/LYO\">Lyon</option><option value=\"FR/PAR\">Paris</option><option value=\"IT/ROM\">Rome</option>",
				options(blank, "CHAIN"));
		assertEquals("<option value=\"IT/ROM\">Rome</option>", options(blank, "CHAINIT"));
		assertEquals("<option value=\"FR/PAR\">Paris</option><option value=\"IT/ROM\">Rome</option>", options(blank, "NOLYON"));

		// The posted FR/LYO is stored whole; the next render lists it first and selected.
		ContentEditorDriver.render(DriverRequest.of("POST", "type", "Form", "id", ITEM, "widget_CHAIN", "FR/LYO"));
		assertEquals("FR/LYO", ((ContentInstance) ContentInstance.findByContentManagementId(new ManagedObjectVCMRef(ITEM))).getAttributeValue("CHAIN"));
		String page = ContentEditorDriver.render(DriverRequest.of("GET", "type", "Form", "id", ITEM));
		assertTrue(options(page, "CHAIN").startsWith("<option value=\"FR/LYO\" selected>Lyon</option>"));
	}
}
