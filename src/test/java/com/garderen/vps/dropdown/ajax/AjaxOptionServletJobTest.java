/*
 * Calls AjaxOptionServlet.doGet directly, with requests built by DriverRequest and a proxied
 * response whose output stream collects the body. The seed links one application and one dropdown
 * through an ADMIN_DD_OPTIONS group row, and attaches option rows to that group. JndiDataSources
 * then publishes the seeded database before any test calls the servlet. The tests compare whole
 * XML and JSON bodies, so order, escaping and the error form are all fixed by them.
 */
package com.garderen.vps.dropdown.ajax;

import com.garderen.ToolRun;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garderen.as.config.JndiDataSources;
import com.garderen.as.ui.console.driver.DriverRequest;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.BeforeClass;
import org.junit.Test;

/** The dropdown options servlet on the database bound in JNDI: one application's options as XML and as JSON. */
public class AjaxOptionServletJobTest {

	@BeforeClass
	public static void seed() throws Exception {
		// BLOG-COUNTRY shares the COUNTRY dropdown but belongs to another application, so France
		// must not appear in SHOP's list. SHOP-SIZE holds one option whose value and text carry an
		// ampersand (written &amp; because the seed is XML) and an apostrophe.
		ToolRun.seed("<cms><row table=\"ADMIN_APPLICATION\" ID=\"SHOP\" APPLICATION=\"Shop\"/>"
				+ "<row table=\"ADMIN_DROPDOWN\" ID=\"COUNTRY\" DISPLAYNAME=\"Country\"/>"
				+ "<row table=\"ADMIN_DD_OPTIONS\" ID=\"SHOP-COUNTRY\" APPLICATION=\"SHOP\" DROPDOWN=\"COUNTRY\"/>"
				+ "<row table=\"ADMIN_DD_OPTIONS\" ID=\"BLOG-COUNTRY\" APPLICATION=\"BLOG\" DROPDOWN=\"COUNTRY\"/>"
				+ option("1", "SHOP-COUNTRY", "DE", "Germany", "2", "N") + option("2", "SHOP-COUNTRY", "US", "United States", "1", "Y")
				+ option("3", "BLOG-COUNTRY", "FR", "France", "1", "N")
				+ "<row table=\"ADMIN_DD_OPTIONS\" ID=\"SHOP-SIZE\" APPLICATION=\"SHOP\" DROPDOWN=\"SIZE\"/>"
				+ option("4", "SHOP-SIZE", "S&amp;M", "Kid's &amp; Adult", "1", "N") + "</cms>");
		// Runs after seeding so the data source bound in JNDI reaches the seeded tables.
		new JndiDataSources().contextInitialized(null);
	}

	/**
	 * optionId links the row to a group row's ID, order fills OPTIONORDER, and isDefault Y or N
	 * becomes true or false in the output.
	 */
	private static String option(String id, String optionId, String value, String text, String order, String isDefault) {
		return "<row table=\"ADMIN_DD_OPTIONS_LIST\" ID=\"" + id + "\" OPTIONID=\"" + optionId + "\" OPTIONVALUE=\"" + value
				+ "\" OPTIONTEXT=\"" + text + "\" OPTIONORDER=\"" + order + "\" OPTIONDEFAULT=\"" + isDefault + "\"/>";
	}

	/**
	 * Returns the body decoded as UTF-8. The proxy answers getOutputStream with the capturing
	 * stream and null for every other method, so the servlet's output must go through that stream;
	 * a proxied method with a primitive return type would throw on the null.
	 */
	private static String get(HttpServletRequest request) throws Exception {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		ServletOutputStream out = new ServletOutputStream() {
			public void write(int b) {
				body.write(b);
			}
		};
		HttpServletResponse response = (HttpServletResponse) Proxy.newProxyInstance(AjaxOptionServletJobTest.class.getClassLoader(),
				new Class[] {HttpServletResponse.class}, (proxy, m, args) -> m.getName().equals("getOutputStream") ? out : null);
		new AjaxOptionServlet().doGet(request, response);
		return body.toString(StandardCharsets.UTF_8);
	}

	@Test
	public void returnsTheApplicationsOptionsInTheirOrderAsXmlAndAsJson() throws Exception {
		// US comes first because its OPTIONORDER is 1 against Germany's 2, although Germany was
		// seeded first; only US has OPTIONDEFAULT Y.
		assertEquals("<options><option><value>US</value><name>United States</name><default>true</default><parent></parent></option>"
				+ "<option><value>DE</value><name>Germany</name><default>false</default><parent></parent></option></options>",
				get(DriverRequest.of("GET", "application", "SHOP", "dropdown", "COUNTRY")));
		assertEquals("{'items':[{'selectionValue':'US', 'selectionName':'United States', 'default': 'true', 'parent': ''},"
				+ "{'selectionValue':'DE', 'selectionName':'Germany', 'default': 'false', 'parent': ''}], 'numItems':2}",
				get(DriverRequest.of("GET", "application", "SHOP", "dropdown", "COUNTRY", "transport", "json")));
	}

	@Test
	public void escapesTheOptionsForXmlAndForJson() throws Exception {
		// XML keeps the ampersand escaped and the apostrophe raw. JSON uses single-quoted strings,
		// so the ampersand is plain and the apostrophe gets a backslash (the \\' in the Java
		// literal is one backslash).
		assertEquals("<options><option><value>S&amp;M</value><name>Kid's &amp; Adult</name><default>false</default><parent></parent></option></options>",
				get(DriverRequest.of("GET", "application", "SHOP", "dropdown", "SIZE")));
		assertEquals("{'items':[{'selectionValue':'S&M', 'selectionName':'Kid\\'s & Adult', 'default': 'false', 'parent': ''}], 'numItems':1}",
				get(DriverRequest.of("GET", "application", "SHOP", "dropdown", "SIZE", "transport", "json")));
	}

	@Test
	public void withoutAnApplicationAnswersTheErrorAsAnOption() throws Exception {
		// With no application parameter the reply is still an options document: one option whose
		// value is the text null and whose name is the message, followed by an exception element
		// that repeats it.
		String xml = get(DriverRequest.of("GET", "dropdown", "COUNTRY"));
		assertTrue(xml, xml.startsWith("<options><option><value>null</value><name>application not specified</name>"));
		assertTrue(xml, xml.contains("<exception><message>application not specified</message>"));
	}
}
