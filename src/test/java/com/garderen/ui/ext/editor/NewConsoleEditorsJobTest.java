/*
 * Seeds a StoryDescriptor content type whose attributes carry widget names, types and XML
 * widgetData, plus an LDF link type with an inlink relation, then sends GET requests to
 * NewConsoleDriver and parses the JSON answers. The descriptor test loads the editor for a
 * described story, checks each widget's JSON properties, saves two fields, and loads again with an
 * empty describedId. The link test loads the ldf editor from a selected anchor and checks the item
 * and the field widget it builds.
 */
package com.garderen.ui.ext.editor;

import com.garderen.ToolRun;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.garderen.as.ui.console.driver.DriverRequest;
import com.garderen.as.ui.console.driver.NewConsoleDriver;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

/** The new console's descriptor and link editors, laying out the project's widgets with their templates and transformers. */
public class NewConsoleEditorsJobTest {
	/**
	 * Ids of the two seeded content types and of the story the descriptor describes; STORY itself
	 * is never seeded as an instance.
	 */
	private static final String DESCRIPTOR_TYPE = "0000000000000000000000000000000000d1CTYP";
	private static final String LINK_TYPE = "0000000000000000000000000000000000l1CTYP";
	private static final String STORY = "0000000000000000000000000000000000a1RCRD";

	/**
	 * Escapes & before <, so an already escaped &lt; in data becomes &amp;lt; and decodes only one
	 * level when the seed is parsed; CITY's miscValue therefore still carries its dropdown as
	 * escaped text. Reversing the two replace calls would double-escape the &lt; that the <
	 * replacement produces.
	 */
	private static String attribute(String name, String widget, String type, String data) {
		return "<attribute name=\"" + name + "\" widget=\"" + widget + "\" type=\"" + type + "\"><widgetData>"
				+ data.replace("&", "&amp;").replace("<", "&lt;") + "</widgetData></attribute>";
	}

	@BeforeClass
	public static void seed() throws Exception {
		// A system property is global, so it stays set for every later test in the same JVM.
		System.setProperty("cms.user", "editor");
		// Shared widgetData for BODY and TEASER, naming the inlink relation and the LDF form that
		// the link type below defines.
		String link = "<relationName>inlink</relationName><lddXmlName>LDF</lddXmlName><linkBuilderClass>B</linkBuilderClass>";
		// DESCRIBED is the key attribute, so the instance below becomes STORY's descriptor; the
		// test reads widgets 1 to 5 as SHOWN through NOTES, which means it expects them in
		// attribute order with DESCRIBED at 0.
		ToolRun.seed("<cms><contentType id=\"" + DESCRIPTOR_TYPE + "\" name=\"StoryDescriptor\" javaClass=\"com.garderen.as.ui.cm.descriptor.DescriptorContentInstance\">"
				+ "<attribute name=\"DESCRIBED\" key=\"true\"/>"
				+ attribute("SHOWN", "TimestampWidget", "date", "<calendarType>gregorian</calendarType><displayTime>true</displayTime>")
				+ attribute("CITY", "WCMChainSelectWidget", "string", "<miscValue>&lt;dropdown&gt;&lt;param&gt;&lt;name&gt;application&lt;/name&gt;"
						+ "&lt;string&gt;1&lt;/string&gt;&lt;attribute&gt;APP&lt;/attribute&gt;&lt;/param&gt;&lt;/dropdown&gt;</miscValue>")
				+ attribute("BODY", "EphoxInlineTagWidget", "string", link) + attribute("TEASER", "AssocLinkWidget", "string", link)
				+ attribute("NOTES", "HiddenBlobWidget", "blob", "<visible>false</visible>") + "</contentType>"
				+ "<instance type=\"StoryDescriptor\"><attribute name=\"DESCRIBED\">" + STORY + "</attribute>"
				+ "<attribute name=\"NOTES\">kept</attribute></instance>"
				+ "<contentType id=\"" + LINK_TYPE + "\" name=\"LDF\">"
				+ attribute("coefieldname", "QuerystringParamWidget", "string", "<paramName>coeFieldName</paramName>")
				+ "<attribute name=\"linktype\"/><relation name=\"inlink\"><attribute name=\"linktext\"/><attribute name=\"linktagtype\"/>"
				+ "<attribute name=\"externalurl\"/><attribute name=\"format\"/><attribute name=\"channelformat\"/><attribute name=\"context\"/>"
				+ "<attribute name=\"alttext\"/><attribute name=\"assocationdefn\"/></relation></contentType></cms>");
	}

	/**
	 * Arguments alternate between names and values; if the answer is not a JSON object, the
	 * JSONObject constructor throws and the test fails.
	 */
	private static JSONObject api(String... namesAndValues) throws Exception {
		return new JSONObject(NewConsoleDriver.handle(DriverRequest.of("GET", namesAndValues)));
	}

	@Test
	public void theDescriptorEditorLaysOutTheWidgetsWithTheirPropertiesTemplatesAndStoredValues() throws Exception {
		JSONObject loaded = api("editor", "descriptor", "method", "load", "describedId", STORY, ".vui.editor.type.id", DESCRIPTOR_TYPE,
				".vui.editor.type", "ContentInstance");
		JSONArray widgets = loaded.getJSONArray("widgets");
		assertEquals("gregorian", widgets.getJSONObject(1).get("calendarType"));
		assertEquals("TimestampWidget", widgets.getJSONObject(1).get("template"));
		// APP is the attribute named inside CITY's dropdown param and comes back as the first
		// entry of ancestorList.
		assertEquals("APP", widgets.getJSONObject(2).getJSONArray("ancestorList").get(0));
		assertEquals("inlink", widgets.getJSONObject(3).get("childRelation"));
		assertEquals("LDF", widgets.getJSONObject(4).get("linkDefinitionForm"));
		assertEquals("kept", widgets.getJSONObject(5).get("value"));
		// The widgetData text false for visible comes back as a JSON boolean.
		assertFalse(widgets.getJSONObject(5).getBoolean("visible"));

		// The save uses the id of the descriptor item returned by load, not STORY; fields are
		// named dot, type name, dot, attribute.
		String id = loaded.getJSONObject("item").getString("id");
		JSONObject saved = api("editor", "descriptor", "method", "save", "id", id, ".StoryDescriptor.NOTES", "new",
				".StoryDescriptor.SHOWN", "\"86400000\"");
		// NOTES is a blob, so its value comes back as bytes: new is 110, 101, 119.
		assertEquals("[110,101,119]", saved.getJSONObject("item").get(".StoryDescriptor.NOTES").toString());
		// SHOWN is posted as a quoted millisecond count; 86400000 ms is one day after the epoch,
		// and the expected text uses Date.toString, which depends on the JVM's default time zone.
		assertEquals(new java.util.Date(86400000L).toString(), saved.getJSONObject("item").get(".StoryDescriptor.SHOWN"));
		// With an empty describedId, the loaded item has no fields at all.
		assertEquals(0, api("editor", "descriptor", "method", "load", "describedId", "", ".vui.editor.type.id", DESCRIPTOR_TYPE)
				.getJSONObject("item").length());
	}

	@Test
	public void theLinkEditorBuildsTheDefinitionFromTheSelectedLinkWithItsTypesTemplate() throws Exception {
		// The link editor gets its type, type name and xml name as parameters, together with the
		// tag type, the field to fill, parser and persistor classes, and the HTML selected in the
		// editor.
		JSONObject loaded = api("editor", "ldf", "method", "load", ".vui.editor.type.id", LINK_TYPE, ".vui.editor.type", "LDFManagedObjectAsset",
				".vui.editor.type.xml.name", "LDF", "tagType", "anchor", "coeFieldName", "widget_BODY",
				"parser", "com.sample.widgets.inline.InlineLinkAndImageParser", "persistor", "com.sample.widgets.inline.InlineLinkAndImagePersistor",
				"selectedHTML", "<a href=\"http://example.com/x\">Example</a>");
		JSONObject item = loaded.getJSONObject("item");
		assertEquals("XU", item.get("linkType"));
		// .LDF.inlink is an array of relation rows, and row 0 carries the anchor's href as
		// externalurl.
		assertEquals("http://example.com/x", item.getJSONArray(".LDF.inlink").getJSONObject(0).get(".LDF.inlink.externalurl"));
		JSONObject field = loaded.getJSONArray("widgets").getJSONObject(0);
		assertEquals("widget_BODY", field.get("value"));
		// The template joins widget name, editor type, xml name and attribute name with colons.
		assertEquals("QuerystringParamWidget:LDFManagedObjectAsset:LDF:coefieldname", field.get("template"));
	}
}
