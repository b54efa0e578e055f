/*
 * Runs the item viewer action with a request from DriverRequest, as the user named by the cms.user
 * system property. It then reads the resulting property page's buttons, sheets, sheet view and
 * rendered tail through PropertyPageDriver. The helper keeps the last request in a static field,
 * so checks made right after a call inspect that call's request. The tests cover the admin with a
 * published item and with an unpublished one, another user, a missing id, and running the
 * unpublish job through JobDispatcherDriver.
 */
package com.garderen.as.ui.console;

import com.garderen.ToolRun;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garderen.as.client.javabean.Repository;
import com.garderen.as.ui.common.property.PropertyPage;
import com.garderen.as.ui.common.property.PropertyPageButton;
import com.garderen.as.ui.console.driver.DriverRequest;
import com.garderen.as.ui.console.driver.JobDispatcherDriver;
import com.garderen.as.ui.console.driver.PropertyPageDriver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.Globals;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.config.impl.ModuleConfigImpl;
import org.junit.BeforeClass;
import org.junit.Test;

/** The item viewer: its page for an item, the unpublish button, and the view only the admin user sees in full. */
public class ContentInstanceViewerJobTest {
	/**
	 * Placed in the news channel and published to SITE, so its viewer page offers Unpublish.
	 */
	private static final String ITEM = "000000000000000000000000000000000001RCRD";
	/** An item in no channel: there is nothing to unpublish it from. */
	private static final String SITE = "00000000000000000000000000000000000aSITE";
	/**
	 * Seeded without the channels and published attributes that ITEM has, so the admin's page for
	 * it lists only Cancel and OK.
	 */
	private static final String LOOSE = "000000000000000000000000000000000002RCRD";

	@BeforeClass
	public static void seed() throws Exception {
		// The news channel belongs to SITE, and ITEM's published attribute names SITE. The last
		// test checks that state through isPublished before and after the job.
		ToolRun.seed("<cms><contentType name=\"Article\"><attribute name=\"NAME\" widget=\"VCMTextWidget\"/></contentType>"
				+ "<project path=\"/test\"/><site id=\"00000000000000000000000000000000000aSITE\" name=\"site1\"/>"
				+ "<channel id=\"00000000000000000000000000000000000b____\" name=\"news\" site=\"00000000000000000000000000000000000aSITE\"/>"
				+ "<instance id=\"" + ITEM + "\" type=\"Article\" logicalPath=\"/test\" channels=\"00000000000000000000000000000000000b____\""
				+ " published=\"00000000000000000000000000000000000aSITE\"/>"
				+ "<instance id=\"" + LOOSE + "\" type=\"Article\" logicalPath=\"/test\"/></cms>");
	}

	/**
	 * Holds the request of the latest buttons call, for tests that inspect its errors, sheet view
	 * or tail.
	 */
	private static HttpServletRequest request;

	/** The page the viewer opens for the item as that user, and the labels of its visible, enabled buttons. */
	private static List<String> buttons(String user, String item, PropertyPage[] page) throws Exception {
		// The viewer reads the user from this system property. The property stays set for later
		// calls in the same JVM, so every call through this helper sets it again.
		System.setProperty("cms.user", user);
		ActionMapping mapping = new ActionMapping();
		// The action is given a mapping with an empty module config and the properties page as
		// input, and null for the form and the response.
		mapping.setModuleConfig(new ModuleConfigImpl(""));
		mapping.setInput("/secure/properties.jsp");
		request = DriverRequest.of("GET", "spfAId", item, "page", "item");
		new ContentInstanceViewerAction().execute(mapping, null, request, null);
		// The page comes back through the one-element array because the method's return value is
		// already the label list.
		page[0] = PropertyPageDriver.getPage(request);
		List<String> buttons = new ArrayList<String>();
		for (Iterator it = page[0].getButtonList().iterator(); it.hasNext();) {
			PropertyPageButton button = (PropertyPageButton) it.next();
			// Hidden or disabled buttons are left out, so the list holds only what the user can
			// press.
			if (button.isVisible() && button.isEnabled()) {
				buttons.add(button.getLabel());
			}
		}
		return buttons;
	}

	@Test
	public void adminSeesTheItemWithItsUnpublishButton() throws Exception {
		PropertyPage[] page = new PropertyPage[1];
		// Order matters: Unpublish comes before Cancel and OK.
		assertEquals(List.of("Unpublish", "Cancel", "OK"), buttons("vgnadmin", ITEM, page));
		assertEquals(ITEM, page[0].getAttribute("consolePropertyObjectId"));
		assertEquals(List.of("Cancel", "OK"), buttons("vgnadmin", LOOSE, page));
	}

	@Test
	public void otherUsersSeeOnlyTheCloseButton() throws Exception {
		PropertyPage[] page = new PropertyPage[1];
		assertEquals(List.of("Close"), buttons("editor", ITEM, page));
		// A user other than the admin gets a single sheet, rendered with the not-authorized view.
		assertEquals(1, page[0].getSheets().length);
		assertEquals("/vgn-extra/secure/sheets/not-authorized.jsp", PropertyPageDriver.getSheetView(request));
		assertTrue(PropertyPageDriver.tail(request).contains("onclick=\"window.close()\">Close<"));
	}

	@Test
	public void noItemIdIsAFailedLookupShownOnThePage() throws Exception {
		PropertyPage[] page = new PropertyPage[1];
		// With a null id the page has no visible, enabled buttons. The failed lookup is reported
		// as an error message instead.
		assertEquals(List.of(), buttons("vgnadmin", null, page));
		// The error is stored under Struts' Globals.ERROR_KEY as ActionMessages. Only the key of
		// its first message is compared.
		assertEquals("ConsoleMsg 54", ((ActionMessage) ((ActionMessages) request.getAttribute(Globals.ERROR_KEY)).get().next()).getKey());
		// No sheet content is rendered for the failed lookup.
		assertEquals("", PropertyPageDriver.sheet(request));
	}

	@Test
	public void unpublishOpensThePublishingJobThatTakesTheItemOffItsSites() throws Exception {
		PropertyPage[] page = new PropertyPage[1];
		buttons("vgnadmin", ITEM, page);
		String popup = PropertyPageDriver.tail(request);
		// The Unpublish button's popup targets the job dispatcher with publishAction=unpublish.
		// Ampersands appear as &amp; because the URL sits in markup.
		assertTrue(popup, popup.contains("/jobsp/secure/generalJobDispatcher.do?publishAction=unpublish&amp;spfMask="));
		assertTrue(popup, popup.contains("&amp;spfAId=" + ITEM));
		ActionMapping mapping = new ActionMapping();
		mapping.setModuleConfig(new ModuleConfigImpl(""));
		// The dispatcher needs a windowClose forward to finish on, so the mapping registers one.
		mapping.addForwardConfig(new ActionForward("windowClose", "/secure/common/windowClose.jsp", false));
		// This precondition comes from the seed, so the assertFalse below shows the job's own
		// effect.
		assertTrue(Repository.get().isPublished(ITEM, SITE));
		new JobDispatcherDriver().execute(mapping, null,
				DriverRequest.of("GET", "publishAction", "unpublish", "spfAId", ITEM), null);
		assertFalse(Repository.get().isPublished(ITEM, SITE));
	}
}
