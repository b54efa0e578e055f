/*
 * Seeds one Article item and sends GET requests with method=exists to NewConsoleDriver, comparing
 * the exact JSON text that comes back. The action is named once by the short name descriptor and
 * once by the full DescriptorAction class name, so both ways of naming it are covered.
 */
package com.garderen.ui.ext.api.descriptor;

import com.garderen.ToolRun;
import static org.junit.Assert.assertEquals;

import com.garderen.as.ui.console.driver.DriverRequest;
import com.garderen.as.ui.console.driver.NewConsoleDriver;

import org.junit.BeforeClass;
import org.junit.Test;

/** The new-console API answers whether an object exists through the registered descriptor action and logic. */
public class DescriptorActionJobTest {
	private static final String ITEM = "000000000000000000000000000000000032RCRD";

	@BeforeClass
	public static void seed() throws Exception {
		ToolRun.seed("<cms><contentType name=\"Article\"><attribute name=\"ARTICLE-NAME\"/></contentType>"
				+ "<instance id=\"" + ITEM + "\" type=\"Article\"><attribute name=\"ARTICLE-NAME\">story</attribute></instance></cms>");
	}

	private static String exists(String action, String id) throws Exception {
		return NewConsoleDriver.handle(DriverRequest.of("GET", "action", action, "method", "exists", "id", id));
	}

	@Test
	public void existsAnswersForAStoredObjectAndAnUnknownOne() throws Exception {
		assertEquals("{\"exists\":true}", exists("descriptor", ITEM));
		// The second id matches no seeded instance, so the answer must be false instead of an
		// error.
		assertEquals("{\"exists\":false}", exists(DescriptorAction.class.getName(), "000000000000000000000000000000000099RCRD"));
	}
}
