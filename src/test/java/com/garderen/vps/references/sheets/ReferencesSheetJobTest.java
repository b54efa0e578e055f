/*
 * Opens the property page for an item, checks that the references sheet is selected and that its
 * view is the references provider's console list, then renders that list. The seed chains items
 * through the RELATED reference attribute so that BETA has one referrer and one target. A second
 * test posts the sheet's detach command through an OTMConsole and checks which reference was
 * cleared.
 */
package com.garderen.vps.references.sheets;

import com.garderen.ToolRun;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.ui.console.driver.ConsoleListDriver;
import com.garderen.as.ui.console.driver.DriverRequest;
import com.garderen.as.ui.console.driver.PropertyPageDriver;
import com.garderen.otm.OTMConsole;
import com.garderen.vps.references.spf.ReferencesServiceProvider;

import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;
import org.apache.struts.config.impl.ModuleConfigImpl;
import org.junit.BeforeClass;
import org.junit.Test;

/** The property page of an item: its references sheet lists what refers to the item and what it refers to. */
public class ReferencesSheetJobTest {
	private static final String ALPHA = "000000000000000000000000000000000001RCRD";
	private static final String BETA = "000000000000000000000000000000000002RCRD";
	private static final String GAMMA = "000000000000000000000000000000000003RCRD";
	private static final String DELTA = "000000000000000000000000000000000004RCRD";
	private static final String EPSILON = "000000000000000000000000000000000005RCRD";

	@BeforeClass
	public static void seed() throws Exception {
		// RELATED holds a VCMGUID reference. GAMMA refers to BETA and BETA to ALPHA, which gives
		// BETA one row each way. EPSILON refers to DELTA for the detach test, and ALPHA and DELTA
		// refer to nothing.
		ToolRun.seed("<cms><contentType name=\"Article\"><attribute name=\"RELATED\" reference=\"VCMGUID\"/></contentType>"
				+ "<project path=\"/news\"/>"
				+ "<instance id=\"" + ALPHA + "\" type=\"Article\" name=\"Alpha\" logicalPath=\"/news\"/>"
				+ "<instance id=\"" + BETA + "\" type=\"Article\" name=\"Beta\" logicalPath=\"/news\">"
				+ "<attribute name=\"RELATED\">" + ALPHA + "</attribute></instance>"
				+ "<instance id=\"" + GAMMA + "\" type=\"Article\" name=\"Gamma\" logicalPath=\"/news\">"
				+ "<attribute name=\"RELATED\">" + BETA + "</attribute></instance>"
				+ "<instance id=\"" + DELTA + "\" type=\"Article\" name=\"Delta\" logicalPath=\"/news\"/>"
				+ "<instance id=\"" + EPSILON + "\" type=\"Article\" name=\"Epsilon\" logicalPath=\"/news\">"
				+ "<attribute name=\"RELATED\">" + DELTA + "</attribute></instance></cms>");
	}

	@Test
	public void listsWhatRefersToTheItemAndWhatItRefersTo() throws Exception {
		// The mapping has an empty module config and /secure/properties.jsp as its input; the
		// driver's forward is expected to use that input as its path.
		ActionMapping mapping = new ActionMapping();
		mapping.setModuleConfig(new ModuleConfigImpl(""));
		mapping.setInput("/secure/properties.jsp");
		HttpServletRequest open = DriverRequest.of("GET", "spfAId", BETA);
		assertEquals("/secure/properties.jsp", new PropertyPageDriver().execute(mapping, null, open, null).getPath());
		// When only spfAId is given, the references sheet must be the one selected.
		assertTrue(PropertyPageDriver.getPage(open).getSelectedSheet() instanceof ReferencesSheet);
		// The sheet's view: the console list of the references provider, inside the page.
		assertEquals("/secure/console.jsp?spfSPId=" + ReferencesServiceProvider.SERVICE_PROVIDER_ID + "&spfLP=/" + BETA,
				PropertyPageDriver.getSheetView(open));
		// Renders the sheet's view as a separate request with the same spfSPId and spfLP, then
		// copies the page request's reqParams into it.
		HttpServletRequest view = DriverRequest.of("GET", "spfSPId", ReferencesServiceProvider.SERVICE_PROVIDER_ID,
				"spfLP", "/" + BETA);
		view.setAttribute("reqParams", open.getAttribute("reqParams"));
		String html = ConsoleListDriver.render(view);
		// Two rows: GAMMA as the referrer and ALPHA as the target.
		assertEquals(html, 2, html.split("<tr>").length - 1);
		// By reference type first: what refers to the item, then what it refers to.
		assertTrue(html, Pattern.compile("(?s)<tr>[^\\n]*>Gamma</a>.*Reference Type: Referenced by<.*\\n<tr>.*>Alpha</a>.*Reference Type: Refers to<")
				.matcher(html).find());
	}

	@Test
	public void detachesTheSelectedReferrerFromThePagesObject() throws Exception {
		OTMConsole console = new OTMConsole();
		console.open(DELTA);
		// Pulls the spfRP value out of the hidden input in the page head, because the detach
		// submit has to send it back.
		String spfRP = PropertyPageDriver.head(console.lastRequest).replaceAll("(?s).*name=\"spfRP\" value=\"([^\"]*)\".*", "$1");
		// Detaches the selected EPSILON; submit is expected to return null here.
		assertEquals(null, console.submit("cmd", "doRefSheetDetach", "spfRP", spfRP, "spfSOs", EPSILON));
		// EPSILON's RELATED, which pointed at DELTA, is now empty, while BETA's reference to ALPHA
		// is untouched. So detach clears only the selected referrer's link to the page's object.
		assertEquals(null, ContentInstance.findByContentManagementId(new ManagedObjectVCMRef(EPSILON)).getAttributeValue("RELATED"));
		assertEquals(ALPHA, ContentInstance.findByContentManagementId(new ManagedObjectVCMRef(BETA)).getAttributeValue("RELATED"));
	}

}
