/*
 * Builds an attribute definition whose misc widget data names the id translator class, then asks
 * the factory to translate an item id and a plain value through it.
 */
package com.garderen.vps.widgets.base.translator;

import com.garderen.ToolRun;
import static org.junit.Assert.assertEquals;

import com.garderen.as.client.common.AttributeDefinitionData;


import org.junit.BeforeClass;
import org.junit.Test;

/** The translator named in a widget's misc data turns an item id into the item's name. */
public class TranslatorFactoryTest {

	private static final String ID = "000000000000000000000000000000000001RCRD";

	@BeforeClass
	public static void seed() throws Exception {
		ToolRun.seed("<cms><contentType name=\"Article\"><attribute name=\"TITLE\" key=\"true\"/></contentType>"
				+ "<instance id=\"" + ID + "\" type=\"Article\" name=\"first article\" logicalPath=\"/\">"
				+ "<attribute name=\"TITLE\">first</attribute></instance></cms>");
	}

	@Test
	public void theMiscTranslatorLooksUpIdsAndLeavesOtherValues() throws Exception {
		AttributeDefinitionData add = new AttributeDefinitionData();
		add.setName("RELATED");
		add.setWidgetName("WCMDataSelectWidget");
		// The misc element holds escaped XML, properties then translator then class, with the
		// translator's class name inside.
		add.setWidgetData("<misc>&lt;properties&gt;&lt;translator&gt;&lt;class&gt;"
				+ VcmIdTranslatorImpl.class.getName() + "&lt;/class&gt;&lt;/translator&gt;&lt;/properties&gt;</misc>");
		TranslatorFactory factory = new TranslatorFactory();
		// The seeded item's id comes back as its name, first article, not as its TITLE value,
		// first.
		assertEquals("first article", factory.translateValue(add, ID));
		// A value that is not an item id comes back as it was given.
		assertEquals("short", factory.translateValue(add, "short"));
	}
}
