/*
 * Seeds a Channel object type with REGION and CITY and a channel HOME whose REGION is north, then
 * works the Attributes sheet through OTMConsole.open and submit. Commands that return null keep
 * the page shown; doOK forwards to windowClose and saves. The first test runs add, move, remove
 * and clean in sequence, so each step depends on the state the one before it left; the second
 * checks that a bad XML name stops the command.
 */
package com.garderen.otm.struts.form;

import com.garderen.ToolRun;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.ObjectTypeData;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.client.javabean.ObjectType;
import com.garderen.as.ui.console.driver.DriverRequest;
import com.garderen.otm.OTMConsole;

import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;

/** The Attributes sheet of the Channel object type and its commands; SaveChangesLogic commits the type. */
public class AttributeSheetJobTest {
	private static final String CHANNEL_TYPE = "00000000000000000000000000000000000cCTYP";
	private static final String HOME = "00000000000000000000000000000000000a____";

	@BeforeClass
	public static void seed() throws Exception {
		System.setProperty("cms.user", "editor");
		ToolRun.seed("<cms><objectType id=\"" + CHANNEL_TYPE + "\" name=\"Channel\"><attribute name=\"REGION\"/>"
				+ "<attribute name=\"CITY\"/></objectType><site name=\"s\" homeChannel=\"" + HOME + "\"/>"
				+ "<channel id=\"" + HOME + "\" name=\"home\"><attribute name=\"REGION\">north</attribute></channel></cms>");
	}

	private static ObjectTypeData channelType() throws Exception {
		return ObjectType.findByName("Channel").getData();
	}

	/**
	 * Returns an attribute definition's id as a string, the form used by selectBox and by the
	 * _vgnId_ parameter names.
	 */
	private static String id(String attribute) throws Exception {
		return channelType().getAttributeDefinition(attribute).getId().toString();
	}

	@Test
	public void addsMovesRemovesAndCleansAttributesAndCommitsTheType() throws Exception {
		OTMConsole console = new OTMConsole();
		assertTrue(console.open(CHANNEL_TYPE).getSelectedSheet() instanceof AttributeSheet);
		// doAddAdHoc only changes the page: extensible-0 shows up in the type only once doOK
		// saves.
		assertNull(console.submit("cmd", "doAddAdHoc"));
		assertNull(channelType().getAttributeDefinition("extensible-0"));
		assertEquals("windowClose", console.submit("cmd", "doOK"));
		AttributeDefinitionData adHoc = channelType().getAttributeDefinition("extensible-0");
		assertTrue(adHoc.isExtensible());
		assertEquals("OTMTextFieldWidget", adHoc.getWidgetName());
		Date added = ObjectType.findByName("Channel").getLastModTime();
		// The short pause keeps the next save's modification time distinguishable from the one
		// just recorded.
		Thread.sleep(5);
		console.open(CHANNEL_TYPE);
		// On a freshly opened page, doRefresh commits the type again, which moves its modification
		// time forward.
		console.submit("cmd", "doRefresh");
		assertTrue(ObjectType.findByName("Channel").getLastModTime().after(added));

		console.submit("cmd", "doMoveUp", "selectBox", id("extensible-0"));
		// Each command first saves what the one before it changed.
		console.submit("cmd", "doRefresh");
		assertTrue(channelType().getAttributeDefinition("extensible-0").getOrdering() < channelType().getAttributeDefinition("CITY").getOrdering());
		// Only extensible attributes are removed: CITY stays.
		console.submit("cmd", "doRemove", "selectBox", id("extensible-0"), "selectBox", id("CITY"));
		assertEquals("windowClose", console.submit("cmd", "doOK"));
		assertNull(channelType().getAttributeDefinition("extensible-0"));
		// What remains is REGION and CITY.
		assertEquals(2, channelType().getAllAttributeDefinitions().length);

		console.open(CHANNEL_TYPE);
		console.submit("cmd", "doClean", "selectBox", id("REGION"));
		// doClean clears HOME's seeded REGION value of north.
		assertNull(ManagedObject.findByContentManagementId(new ManagedObjectVCMRef(HOME)).getAttributeValue("REGION"));
		assertEquals("", console.errors);
	}

	@Test
	public void anAttributeNameThatIsNoXmlTokenStopsTheCommandAndTheSave() throws Exception {
		OTMConsole console = new OTMConsole();
		console.open(CHANNEL_TYPE);
		int attributes = channelType().getAllAttributeDefinitions().length;
		// The XML name "1 city", posted for CITY, contains a space; the command fails with CtmMsg
		// 73 and adds no attribute.
		console.submit("cmd", "doAddAdHoc", "_vgnId_" + id("CITY") + "_xmlName", "1 city");
		assertTrue(console.errors, console.errors.contains("CtmMsg 73"));
		assertEquals(attributes, channelType().getAllAttributeDefinitions().length);
	}
}
