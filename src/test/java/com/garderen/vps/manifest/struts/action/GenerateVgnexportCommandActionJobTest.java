/*
 * Checks that the export-command action, given a request naming the content repository provider
 * and one item id, forwards to the command page and stores a command string. That string holds a
 * host and port, the user, the item id and a zip file name.
 */
package com.garderen.vps.manifest.struts.action;

import com.garderen.ToolRun;
import static org.junit.Assert.assertEquals;

import com.garderen.as.ui.console.driver.DriverRequest;
import com.garderen.as.ui.serviceprovider.managedobject.ContentRepositoryServiceProvider;


import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.junit.BeforeClass;
import org.junit.Test;

/** The export command of an item selected in the content repository list, shown on the command page. */
public class GenerateVgnexportCommandActionJobTest {
	private static final String ITEM = "000000000000000000000000000000000041RCRD";

	@BeforeClass
	public static void seed() throws Exception {
		ToolRun.seed("<cms><contentType name=\"Article\"><attribute name=\"TITLE\"/></contentType>"
				+ "<instance id=\"" + ITEM + "\" type=\"Article\" name=\"Home Page\"/></cms>");
		// Set to the same value that the expected command carries after -u.
		System.setProperty("cms.user", "editor");
	}

	@Test
	public void showsTheCommandThatExportsTheSelectedItemByIdFromTheConfiguredServer() throws Exception {
		HttpServletRequest request = DriverRequest.of("GET", "spfSPId", ContentRepositoryServiceProvider.class.getName(), "spfAId", ITEM);
		// The mapping is bare and the form and response are null, so the forward path asserted
		// below comes from the action alone.
		ActionForward forward = new GenerateVgnexportCommandAction().execute(new ActionMapping(), null, request, null);
		assertEquals("/secure/vgnexportCommand.jsp", forward.getPath());
		// The file name is the seeded item name with its space turned into an underscore: Home
		// Page gives Home_Page.zip.
		assertEquals("vgnexport -h localhost:27110 -u editor -i " + ITEM + " -f Home_Page.zip", request.getAttribute("vgnexportCommand"));
	}
}
