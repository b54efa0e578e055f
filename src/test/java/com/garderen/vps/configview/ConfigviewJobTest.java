/*
 * Seeds a config store with a product node, a process node holding TIMEOUT, and a config server
 * node whose jndi child has plain, encrypted and read-only variables, then renders list views
 * through ConsoleListDriver for locations under ROOT. A list location is ROOT followed by
 * segments; each segment is a slash, a colon, then a node path with its slashes turned into
 * colons, so /cs/cfs/jndi becomes :cs:cfs:jndi. The edit test opens a variable's page in
 * OTMConsole, posts doOK, runs the push action and renders the jndi list again.
 */
package com.garderen.vps.configview;

import com.garderen.ToolRun;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garderen.as.ui.console.driver.ConsoleListDriver;
import com.garderen.as.ui.console.driver.DriverRequest;
import com.garderen.config.client.common.ConfigSpace;
import com.garderen.otm.OTMConsole;
import com.garderen.vps.configview.struts.action.ConfigviewActAction;

import org.junit.BeforeClass;
import org.junit.Test;

/** The config store in the console: its list of nodes and variables, and a variable's property page. */
public class ConfigviewJobTest {
	/**
	 * The root location is a slash followed by the root container's class name.
	 */
	private static final String ROOT = "/" + ConfigviewRootContainer.class.getName();

	@BeforeClass
	public static void seed() throws Exception {
		ToolRun.seed("<cms><config path=\"/vcm-localhost\" type=\"vcm\" product=\"true\"/>"
				+ "<config path=\"/vcm-localhost/vmc\" type=\"vmc\" process=\"true\"><variable name=\"TIMEOUT\">30</variable></config>"
				+ "<config path=\"/cs\" type=\"cs\" label=\"Config Server\"/><config path=\"/cs/cfs/jndi\" type=\"common.jndi\">"
				+ "<variable name=\"HOST\">localhost</variable><variable name=\"PORT\">27110</variable>"
				+ "<variable name=\"SECURITY_PRINCIPAL\">admin</variable><variable name=\"SECURITY_CREDENTIALS\" encrypted=\"true\">x</variable>"
				+ "<variable name=\"VERSION\" readOnly=\"true\">8</variable><variable name=\"XML\" readOnly=\"true\">a</variable></config>" + node("auth", "auth") + node("common.logging", "common.logging")
				+ node("jsse", "common.jsse") + node("tas", "vcm.cms.cps.tas") + node("wlas", "wlas") + "</cms>");
	}

	/** One of the common services that the config server lists. */
	private static String node(String name, String type) {
		// These nodes only add entries under /cs/cfs; none of them has variables.
		return "<config path=\"/cs/cfs/" + name + "\" type=\"" + type + "\"/>";
	}

	private static String list(String path) throws Exception {
		return ConsoleListDriver.render(DriverRequest.of("GET", "spfSPId", ConfigviewServiceProvider.class.getName(), "spfLP", ROOT + path));
	}

	@Test
	public void listsTheNodesAndVariablesOfTheStore() throws Exception {
		String root = list("");
		// /vcm-localhost has no label in the seed but is listed as Configuration Components, while
		// /cs is listed with its seeded label.
		assertTrue(root, root.contains("Name: Configuration Components</td><td>Path: /vcm-localhost</td><td>Type/Value: vcm</td>"));
		assertTrue(root, root.contains("Name: Config Server</td><td>Path: /cs</td><td>Type/Value: cs</td>"));
		String instance = list("/:vcm-localhost");
		assertTrue(instance, instance.contains("Name: vmc</td><td>Path: /vcm-localhost/vmc</td><td>Type/Value: vmc</td>"));
		String jndi = list("/:cs/:cs:cfs:jndi");
		assertTrue(jndi, jndi.contains("Name: HOST</td><td>Path: /cs/cfs/jndi/HOST</td><td>Type/Value: localhost</td>"));
		// The encrypted value is shown as a fixed twelve stars, although the stored value is a
		// single character.
		assertTrue(jndi, jndi.contains("Name: SECURITY_CREDENTIALS</td><td>Path: /cs/cfs/jndi/SECURITY_CREDENTIALS</td><td>Type/Value: ************</td>"));
	}

	/** Posts the variable's sheet as its page does, then pushes the store as the list's button does. */
	private static String editAndPush(String variable, String value) throws Exception {
		OTMConsole console = new OTMConsole();
		// The variable's object id is :: followed by the node path with colons in place of
		// slashes, then a colon and the variable name.
		console.open("::cs:cfs:jndi:" + variable, "configviewVariable");
		// The post repeats the variable's name and node path beside the new configValue.
		assertEquals("windowClose", console.submit("cmd", "doOK", "sheet", "0", "configValue", value, "name", variable, "path", "/cs/cfs/jndi"));
		// cvAction=push runs against the jndi list location; the path it returns leads back to
		// that list, with spfLP URL-encoded, / as %2F and : as %3A.
		String back = console.run(new ConfigviewActAction(), null, console.request("cvAction", "push",
				"spfSPId", ConfigviewServiceProvider.class.getName(), "spfLP", ROOT + "/:cs/:cs:cfs:jndi")).getPath();
		assertEquals("/secure/console.jsp?spfSPId=" + ConfigviewServiceProvider.class.getName() + "&spfLP=%2F"
				+ ConfigviewRootContainer.class.getName() + "%2F%3Acs%2F%3Acs%3Acfs%3Ajndi", back);
		// The list is rendered again after the push, so the caller checks the value that is now
		// stored, not the one in the form.
		return list("/:cs/:cs:cfs:jndi");
	}

	@Test
	public void anEditedVariableIsStoredAndAReadOnlyOneIsNot() throws Exception {
		String html = editAndPush("HOST", "cms.example.test");
		assertTrue(html, html.contains("Path: /cs/cfs/jndi/HOST</td><td>Type/Value: cms.example.test</td>"));
		// The new value is also read from ConfigSpace as the variable's run value, not only from
		// the rendered list.
		assertEquals("cms.example.test", ConfigSpace.get().getVariable("/cs/cfs/jndi/HOST", true).getRunValue());

		// VERSION is read-only, so after the edit it must still show 8.
		html = editAndPush("VERSION", "9");
		assertTrue(html, html.contains("Path: /cs/cfs/jndi/VERSION</td><td>Type/Value: 8</td>"));

		// XML is marked readOnly in the seed as well, but the test expects its new value b to be
		// shown.
		html = editAndPush("XML", "b");
		assertTrue(html, html.contains("Path: /cs/cfs/jndi/XML</td><td>Type/Value: b</td>"));
	}
}
