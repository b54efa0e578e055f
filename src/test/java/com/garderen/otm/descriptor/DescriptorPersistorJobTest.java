/*
 * Seeds an ObjectDescriptor type whose key attribute DESCRIBED holds the described object's id,
 * and a channel HOME. The test then opens HOME's otmDescriptor page twice and posts a note each
 * time. descriptor looks the descriptor up by DESCRIBED and HOME, then reloads it by id, so it
 * reads the stored values. The second post must update the one descriptor, and the type must still
 * have a single key definition.
 */
package com.garderen.otm.descriptor;

import com.garderen.ToolRun;
import static org.junit.Assert.assertEquals;

import com.garderen.as.client.common.RequestParameters;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.ui.cm.descriptor.DescriptorContentInstance;
import com.garderen.as.ui.cm.descriptor.DescriptorUtils;
import com.garderen.as.ui.console.driver.DriverRequest;
import com.garderen.otm.OTMConsole;

import org.junit.BeforeClass;
import org.junit.Test;

/** The descriptor of a channel, edited on its page: the persistor keys the new descriptor to the channel and stores it. */
public class DescriptorPersistorJobTest {
	private static final String HOME = "00000000000000000000000000000000000a____";

	@BeforeClass
	public static void seed() throws Exception {
		ToolRun.seed("<cms><contentType name=\"ObjectDescriptor\" javaClass=\"" + DescriptorContentInstance.class.getName()
				+ "\"><attribute name=\"DESCRIBED\" key=\"true\" widget=\"VCMHiddenWidget\"/><attribute name=\"NOTE\" widget=\"VCMTextWidget\"/>"
				+ "</contentType><channel id=\"" + HOME + "\" name=\"home\"/></cms>");
	}

	private static ManagedObject descriptor() throws Exception {
		// Finds the descriptor whose DESCRIBED equals HOME; the reload by its id below reads what
		// was stored.
		ManagedObject found = DescriptorUtils.findDescriptorByDescribedId("DESCRIBED", HOME,
				ContentType.findByName("ObjectDescriptor"), new RequestParameters(true));
		return ManagedObject.findByContentManagementId(found.getContentManagementId());
	}

	@Test
	public void storesTheDescriptorKeyedToTheDescribedObject() throws Exception {
		OTMConsole console = new OTMConsole();
		// Opening records the page's key in the console, which submit then sends first.
		console.open(HOME, "otmDescriptor");
		// The hidden key widget posts an empty value, as the browser's form does.
		assertEquals("windowClose", console.submit("cmd", "doOK", "widget_DESCRIBED", "", "widget_NOTE", "first"));
		assertEquals("first", descriptor().getAttributeValue("NOTE"));

		console.open(HOME, "otmDescriptor");
		// This post omits widget_DESCRIBED entirely, unlike the first.
		assertEquals("windowClose", console.submit("cmd", "doOK", "widget_NOTE", "second"));
		assertEquals("second", descriptor().getAttributeValue("NOTE"));
		assertEquals(1, ContentType.findByName("ObjectDescriptor").getData().getKeyAttributeDefinitions().length);
	}
}
