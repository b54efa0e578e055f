/*
 * Builds two MultiCOEPage listings over the VPS-ADMIN-DROPDOWN-OPTIONS type. One is opened on an
 * App instance and the other on a Dropdown instance. Each listing should hold the options whose
 * application key or dropdown key matches the key its master stores, and the test compares them by
 * instance name.
 */
package com.garderen.vps.dropdown.multicoe;

import com.garderen.ToolRun;
import static org.junit.Assert.assertEquals;

import com.garderen.as.ui.cm.multicoe.MultiCOEPage;
import com.garderen.as.ui.cm.multicoe.userobject.MultiCOEAsset;
import com.garderen.as.ui.cm.multicoe.userobject.MultiCOEUserObject;
import com.garderen.as.ui.console.driver.DriverRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/** The options of an application and of a dropdown definition, found by the key the master holds. */
public class DropdownOptionsJobTest {
	@BeforeClass
	public static void seed() throws Exception {
		// App holds 42 and Dropdown holds 7. red (42, 7) matches both, blue (42, 8) only the
		// application and green (41, 7) only the dropdown, so the expected lists are blue, red and
		// green, red. Both are in name order, not in seeding order.
		ToolRun.seed("<cms><contentType name=\"App\"><attribute name=\"ADMIN-APPLICATION-ID\"/></contentType>"
				+ "<contentType name=\"Dropdown\"><attribute name=\"ADMIN-DROPDOWN-ID\"/></contentType>"
				+ "<contentType name=\"VPS-ADMIN-DROPDOWN-OPTIONS\"><attribute name=\"NAME\"/>"
				+ "<attribute name=\"ADMIN-DD-OPTIONS-APPLICATION\"/><attribute name=\"ADMIN-DD-OPTIONS-DROPDOWN\"/></contentType>"
				+ "<project path=\"/test\"/>"
				+ "<instance id=\"000000000000000000000000000000000001RCRD\" type=\"App\" logicalPath=\"/test\">"
				+ "<attribute name=\"ADMIN-APPLICATION-ID\">42</attribute></instance>"
				+ "<instance id=\"000000000000000000000000000000000002RCRD\" type=\"Dropdown\" logicalPath=\"/test\">"
				+ "<attribute name=\"ADMIN-DROPDOWN-ID\">7</attribute></instance>"
				+ option("red", "42", "7") + option("blue", "42", "8") + option("green", "41", "7") + "</cms>");
	}

	private static String option(String name, String application, String dropdown) {
		return "<instance type=\"VPS-ADMIN-DROPDOWN-OPTIONS\" logicalPath=\"/test\"><attribute name=\"NAME\">" + name
				+ "</attribute><attribute name=\"ADMIN-DD-OPTIONS-APPLICATION\">" + application
				+ "</attribute><attribute name=\"ADMIN-DD-OPTIONS-DROPDOWN\">" + dropdown + "</attribute></instance>";
	}

	/**
	 * Walks the asset ids in the order getAssetIdList yields them and maps each one through
	 * getAssetMap to its content instance's name; the cast requires every value reached this way
	 * to be a MultiCOEAsset.
	 */
	private static List<String> names(MultiCOEUserObject userObject) throws Exception {
		List<String> names = new ArrayList<String>();
		for (Iterator it = userObject.getAssetIdList().iterator(); it.hasNext();) {
			names.add(((MultiCOEAsset) userObject.getAssetMap().get(it.next())).getContentInstance().getName());
		}
		return names;
	}

	@Test
	public void listsTheOptionsOfAnApplicationAndOfADropdown() throws Exception {
		// The second argument is the App instance's id and the fourth chooses the
		// dropdownApplicationOptions listing; the dropdown page below passes the Dropdown instance
		// and dropdownDefinitionOptions.
		MultiCOEPage application = new MultiCOEPage("spfAId", "000000000000000000000000000000000001RCRD", "page",
				"dropdownApplicationOptions");
		assertEquals(List.of("blue", "red"), names(application.userObject()));
		MultiCOEPage dropdown = new MultiCOEPage("spfAId", "000000000000000000000000000000000002RCRD", "page",
				"dropdownDefinitionOptions");
		assertEquals(List.of("green", "red"), names(dropdown.userObject()));
	}
}
