package com.garderen.vps.references.sheets;

import com.garderen.ToolRun;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garderen.as.ui.console.driver.ConsoleListDriver;
import com.garderen.as.ui.console.driver.DriverRequest;
import com.garderen.as.ui.console.driver.PropertyPageDriver;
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

	@BeforeClass
	public static void seed() throws Exception {
		ToolRun.seed("<cms><contentType name=\"Article\"><attribute name=\"RELATED\" reference=\"VCMGUID\"/></contentType>"
				+ "<project path=\"/news\"/>"
				+ "<instance id=\"" + ALPHA + "\" type=\"Article\" name=\"Alpha\" logicalPath=\"/news\"/>"
				+ "<instance id=\"" + BETA + "\" type=\"Article\" name=\"Beta\" logicalPath=\"/news\">"
				+ "<attribute name=\"RELATED\">" + ALPHA + "</attribute></instance>"
				+ "<instance id=\"" + GAMMA + "\" type=\"Article\" name=\"Gamma\" logicalPath=\"/news\">"
				+ "<attribute name=\"RELATED\">" + BETA + "</attribute></instance></cms>");
	}

	@Test
	public void listsWhatRefersToTheItemAndWhatItRefersTo() throws Exception {
		ActionMapping mapping = new ActionMapping();
		mapping.setModuleConfig(new ModuleConfigImpl(""));
		mapping.setInput("/secure/properties.jsp");
		HttpServletRequest open = DriverRequest.of("GET", "spfAId", BETA);
		assertEquals("/secure/properties.jsp", new PropertyPageDriver().execute(mapping, null, open, null).getPath());
		assertTrue(PropertyPageDriver.getPage(open).getSelectedSheet() instanceof ReferencesSheet);
		// The sheet's view: the console list of the references provider, inside the page.
		assertEquals("/secure/console.jsp?spfSPId=" + ReferencesServiceProvider.SERVICE_PROVIDER_ID + "&spfLP=/" + BETA,
				PropertyPageDriver.getSheetView(open));
		HttpServletRequest view = DriverRequest.of("GET", "spfSPId", ReferencesServiceProvider.SERVICE_PROVIDER_ID,
				"spfLP", "/" + BETA);
		view.setAttribute("reqParams", open.getAttribute("reqParams"));
		String html = ConsoleListDriver.render(view);
		assertEquals(html, 2, html.split("<tr>").length - 1);
		assertTrue(html, Pattern.compile("(?m)^<tr>.*>Alpha</a>.*Reference Type: Refers to<").matcher(html).find());
		assertTrue(html, Pattern.compile("(?m)^<tr>.*>Gamma</a>.*Reference Type: Referenced by<").matcher(html).find());
	}

}
