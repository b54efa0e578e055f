/*
 * Seeds project /news with three Article items that have TITLE and STATUS, one Note, and a
 * GenericDescriptorSetter type holding only STATUS. Both tests drive struts actions through
 * OTMConsole.run, using requests built from name and value pairs. An action prepares the page,
 * PropertyPageDriver renders it, the list helper renders the selected items, and a second
 * PropertyPageDriver post with the page's formBeanName as pageKey and cmd=doOK writes the values.
 * The repository is shared, so the second test may find STATUS values that the first one changed.
 */
package com.garderen.vps.bulkupdate.serviceprovider.genericsetter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garderen.ToolRun;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.ui.console.driver.ConsoleListDriver;
import com.garderen.as.ui.console.driver.ContentItemInContextCreator;
import com.garderen.as.ui.console.driver.PropertyPageDriver;
import com.garderen.otm.OTMConsole;
import com.garderen.vps.bulkupdate.serviceprovider.genericsetter.struts.action.GenericSetterDispatcherAction;
import com.garderen.vps.bulkupdate.serviceprovider.genericsetter.struts.action.OpenGenericSetterAction;

import javax.servlet.http.HttpServletRequest;

import org.junit.BeforeClass;
import org.junit.Test;

/** Bulk update: the page of the selected items' fields and their list; OK sets the value on every selected item. */
public class GenericSetterJobTest {
	/**
	 * NEWS is the project id used in spfLP; ALPHA, BETA and GAMMA are Articles, and NOTE is the
	 * one Note used to mix types in a selection.
	 */
	private static final String NEWS = "0000000000000000000000000000000000a1PROJ";
	private static final String ALPHA = "000000000000000000000000000000000001RCRD";
	private static final String BETA = "000000000000000000000000000000000002RCRD";
	private static final String GAMMA = "000000000000000000000000000000000003RCRD";
	private static final String NOTE = "000000000000000000000000000000000004RCRD";

	@BeforeClass
	public static void seed() throws Exception {
		StringBuilder seed = new StringBuilder("<cms><contentType name=\"Article\"><attribute name=\"TITLE\" widget=\"VCMTextWidget\"/>"
				+ "<attribute name=\"STATUS\" widget=\"VCMTextWidget\"/></contentType><contentType name=\"Note\"/>"
				+ "<contentType name=\"GenericDescriptorSetter\"><attribute name=\"STATUS\" widget=\"VCMTextWidget\"/></contentType>"
				+ "<project id=\"" + NEWS + "\" path=\"/news\"/><instance id=\"" + NOTE + "\" type=\"Note\" logicalPath=\"/news\"/>");
		// Each Article's name is its id and its TITLE is t plus its id, so titles differ per item;
		// every Article starts with STATUS draft.
		for (String id : new String[] {ALPHA, BETA, GAMMA}) {
			seed.append("<instance id=\"" + id + "\" type=\"Article\" name=\"" + id + "\" logicalPath=\"/news\">"
					+ "<attribute name=\"TITLE\">t" + id + "</attribute><attribute name=\"STATUS\">draft</attribute></instance>");
		}
		ToolRun.seed(seed.append("</cms>").toString());
	}

	private static Object value(String id, String name) throws Exception {
		return ContentInstance.findByContentManagementId(new ManagedObjectVCMRef(id)).getAttributeValue(name);
	}

	/** The items that the page's list shows. */
	private static String list(OTMConsole console, HttpServletRequest page) throws Exception {
		// The list is a separate console request for the GenericSetterContainer location; copying
		// reqParams from the page request passes that page's selection to the list view.
		HttpServletRequest view = console.request("spfSPId", GenericSetterServiceProvider.class.getName(), "spfLP", "/GenericSetterContainer");
		view.setAttribute("reqParams", page.getAttribute("reqParams"));
		return ConsoleListDriver.render(view);
	}

	@Test
	public void setsTheValueOnEverySelectedItemOfOneType() throws Exception {
		OTMConsole console = new OTMConsole();
		// spfSOs is repeated once per selected object; a selection that mixes an Article and the
		// Note must be refused with this message.
		console.run(new GenericSetterDispatcherAction(), null, console.request("spfLP", "/Workbench/" + NEWS, "spfSOs", ALPHA, "spfSOs", NOTE));
		assertEquals("CustomerMsg Must select instances of the same type", console.errors);

		HttpServletRequest open = console.request("spfLP", "/Workbench/" + NEWS, "spfSOs", ALPHA, "spfSOs", BETA, "page", "genericSetter");
		// Two Articles of the same type pass the check and lead to the success forward.
		assertEquals("success", console.run(new GenericSetterDispatcherAction(), null, open, "success").getName());
		// Once the page is rendered, the request's formBeanName is used as the pageKey of the post
		// that saves it.
		console.run(new PropertyPageDriver(), null, open);
		String html = list(console, open);
		assertTrue(html, html.contains("value=\"" + ALPHA + "\"") && html.contains("value=\"" + BETA + "\""));
		String pageKey = (String) open.getAttribute("formBeanName");
		// widget_TITLE is posted empty, and TITLE is checked afterwards to still be t plus the id,
		// so an empty field must leave that attribute as it was.
		assertEquals("windowClose", console.run(new PropertyPageDriver(), null,
				console.request("pageKey", pageKey, "cmd", "doOK", "widget_TITLE", "", "widget_STATUS", "final")).getName());
		assertEquals("final", value(ALPHA, "STATUS"));
		assertEquals("final", value(BETA, "STATUS"));
		assertEquals("t" + ALPHA, value(ALPHA, "TITLE"));
		// GAMMA was not selected, so its STATUS must not become final.
		assertTrue(!"final".equals(value(GAMMA, "STATUS")));
	}

	@Test
	public void opensTheSetterTypesPageAndSetsTheCheckedItemsOnly() throws Exception {
		OTMConsole console = new OTMConsole();
		// The opener must redirect to the in-context creator for the setter type, with each
		// selected id placed after a ^ in spfCustom.
		String creator = console.run(new OpenGenericSetterAction(), null, console.request("spfSOs", BETA, "spfSOs", GAMMA)).getPath();
		assertEquals("/secure/contentItemInContextCreator.do?spfOT=GenericDescriptorSetter&spfProjId=useCTPath&spfCustom=^" + BETA + "^" + GAMMA, creator);
		// Replays the parameters of that redirect as the creator's request.
		HttpServletRequest open = console.request("spfSOs", BETA, "spfSOs", GAMMA, "spfOT", "GenericDescriptorSetter", "spfProjId", "useCTPath",
				"spfCustom", "^" + BETA + "^" + GAMMA);
		console.run(new ContentItemInContextCreator(), null, open, "success");
		console.run(new PropertyPageDriver(), null, open);
		String html = list(console, open);
		assertTrue(html, html.contains("value=\"" + BETA + "\"") && html.contains("value=\"" + GAMMA + "\""));
		// This post repeats spfSOs with GAMMA only, the checked row; BETA is listed on the page,
		// but it must not receive the value.
		console.run(new PropertyPageDriver(), null, console.request("pageKey", (String) open.getAttribute("formBeanName"), "cmd", "doOK",
				"widget_STATUS", "archived", "spfSOs", GAMMA));
		assertEquals("archived", value(GAMMA, "STATUS"));
		assertTrue(!"archived".equals(value(BETA, "STATUS")));
	}
}
