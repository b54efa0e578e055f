/*
 * Renders a Trip item in the content editor and checks the table of its stops relation. Each
 * column of that table has a data-select widget that names a translator class. The seed gives
 * seven translated columns, the reference rows they look up, and two relation rows: one where
 * every value resolves and one where none does. JndiDataSources is initialised after seeding so
 * the SQL translators reach the seeded tables.
 */
package com.garderen.vps.dropdown.translator;

import static org.junit.Assert.assertTrue;

import com.garderen.ToolRun;
import com.garderen.as.config.JndiDataSources;
import com.garderen.as.ui.console.driver.ContentEditorDriver;
import com.garderen.as.ui.console.driver.DriverRequest;

import org.junit.BeforeClass;
import org.junit.Test;

/** The content editor shows a relation's rows through the translators that the attributes' widgets name. */
public class RelationRowsTranslatorJobTest {
	private static final String ITEM = "000000000000000000000000000000000001RCRD";

	@BeforeClass
	public static void seed() throws Exception {
		// The active flag is spelled Y, yes, 1 and y, and all four of those columns still
		// translate in the first row. COUNTRY's misc carries a dropdown definition, which picks
		// DDOptions reference data for it. COLOR's select reads the system data source, and its
		// #value# stands for the cell's stored value (R1 gives Red).
		ToolRun.seed("<cms><contentType name=\"Trip\"><attribute name=\"TITLE\" widget=\"VCMTextWidget\"/><relation name=\"stops\">"
				+ column("APP", "DDApplicationsTranslatorImpl", "<active>Y</active>", "")
				+ column("DEF", "DDDefinitionsTranslatorImpl", "<active>yes</active>", "")
				+ column("OPT", "DDOptionsTranslatorImpl", "<active>1</active>", "")
				+ column("COLOR", "com.garderen.vps.widgets.base.translator.SQLReferenceTranslatorImpl", "<active>y</active><sql><select>"
						+ "select NAME from VGNCCEREFDATA where ID='#value#'</select><datasource>" + JndiDataSources.systemDataSourceName()
						+ "</datasource></sql>", "")
				+ column("COUNTRY", "SQLReferenceTranslatorImpl", "<active>Y</active>",
						"<dropdown><application>APP1</application><dropdown>COUNTRY</dropdown></dropdown>")
				+ column("OPEN", "BooleanTranslatorImpl", "<value><true>open</true><false>closed</false></value>", "")
				+ column("GUIDE", "com.garderen.vps.widgets.base.translator.VcmIdTranslatorImpl", "", "")
				+ "</relation></contentType><row table=\"ADMIN_APPLICATION\" ID=\"APP1\" APPLICATION=\"Travel\"/>"
				+ "<row table=\"ADMIN_DROPDOWN\" ID=\"COUNTRY\" DISPLAYNAME=\"Country\"/>"
				+ "<row table=\"ADMIN_DD_OPTIONS\" ID=\"O1\" APPLICATION=\"APP1\" DROPDOWN=\"COUNTRY\"/>"
				+ "<row table=\"ADMIN_DD_OPTIONS_LIST\" ID=\"L1\" OPTIONID=\"O1\" OPTIONVALUE=\"FR\" OPTIONTEXT=\"France\" OPTIONORDER=\"1\"/>"
				+ "<row table=\"VGNCCEREFDATA\" ID=\"R1\" NAME=\"Red\" ACTIVE=\"Y\"/>"
				+ "<instance id=\"" + ITEM + "\" type=\"Trip\" name=\"guide one\"><relation name=\"stops\">"
				+ row("APP1", "COUNTRY", "L1", "R1", "FR", "Y", ITEM) + row("APP2", "CITY", "L2", "R2", "XX", "no", "short") + "</relation></instance></cms>");
		// Runs after seeding so the data source bound in JNDI sees the seeded rows.
		new JndiDataSources().contextInitialized(null);
	}

	/** An attribute whose data-select widget names a translator in its misc (escaped XML within the escaped widget XML). */
	private static String column(String name, String translator, String settings, String misc) {
		// A name without a dot gets this package prefixed, so DDApplicationsTranslatorImpl
		// resolves to com.garderen.vps.dropdown.translator.DDApplicationsTranslatorImpl, while
		// full names such as the widgets.base ones are used as given.
		String properties = "<properties>" + misc + "<translator><class>" + (translator.contains(".") ? "" : "com.garderen.vps.dropdown.translator.")
				+ translator + "</class>" + settings + "</translator></properties>";
		// An empty misc selects EmptyReferenceDataImpl; any misc, such as COUNTRY's dropdown,
		// selects DDOptionsReferenceDataImpl.
		return "<attribute name=\"" + name + "\" widget=\"WCMDataSelectWidget\"><widgetData>" + escape("<referenceData>com.garderen.vps.dropdown."
				+ "referencedata." + (misc.isEmpty() ? "Empty" : "DDOptions") + "ReferenceDataImpl</referenceData><misc>" + escape(properties)
				+ "</misc>") + "</widgetData></attribute>";
	}

	private static String escape(String xml) {
		// The ampersand must be replaced first; otherwise the &lt; and &gt; just produced would be
		// escaped again into &amp;lt; and &amp;gt;.
		return xml.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/**
	 * Values pair with names by position and must number at least seven: fewer throws
	 * ArrayIndexOutOfBoundsException, and extra values are ignored.
	 */
	private static String row(String... values) {
		String[] names = {"APP", "DEF", "OPT", "COLOR", "COUNTRY", "OPEN", "GUIDE"};
		StringBuilder row = new StringBuilder("<row>");
		for (int i = 0; i < names.length; i++) {
			row.append("<attribute name=\"").append(names[i]).append("\">").append(values[i]).append("</attribute>");
		}
		return row.append("</row>").toString();
	}

	@Test
	public void eachValueIsShownAsTheTextItsTranslatorFinds() throws Exception {
		// In the second row, APP2, CITY, L2 and R2 match no reference rows and show empty cells.
		// COUNTRY XX matches no option and shows as stored. OPEN no shows closed. GUIDE short is
		// shown as it is, while ITEM in the first row shows the item's name, guide one.
		String page = ContentEditorDriver.render(DriverRequest.of("GET", "type", "Trip", "id", ITEM));
		assertTrue(page, page.contains("<tr><th>APP</th><th>DEF</th><th>OPT</th><th>COLOR</th><th>COUNTRY</th><th>OPEN</th><th>GUIDE</th></tr>"
				+ "<tr><td>Travel</td><td>Country</td><td>France</td><td>Red</td><td>France</td><td>open</td><td>guide one</td></tr>"
				+ "<tr><td></td><td></td><td></td><td></td><td>XX</td><td>closed</td><td>short</td></tr>"));
	}
}
