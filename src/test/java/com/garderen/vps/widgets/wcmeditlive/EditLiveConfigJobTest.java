/*
 * Seeds a Page type whose BODY and NOTE clob attributes both use the rich-text editor widget and
 * point at one shared menu file of five custom menu items, then renders the content editor for
 * Page and reads back the config emitted under each attribute's field. The two attributes differ
 * only in their allow flags, so the test shows which menu commands each flag keeps. Each kept
 * command is expected with the suffix "_widget_" plus the attribute name, and commands the flags
 * do not allow are dropped.
 */
package com.garderen.vps.widgets.wcmeditlive;

import static org.junit.Assert.assertEquals;

import com.garderen.ToolRun;
import com.garderen.as.ui.console.driver.ContentEditorDriver;
import com.garderen.as.ui.console.driver.DriverRequest;

import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rich-text editor's configuration in the content editor: the insert commands that each attribute allows. */
public class EditLiveConfigJobTest {
	@BeforeClass
	public static void seed() throws Exception {
		// The menu file is a real temporary file because each attribute's widget data names it by
		// its file URI.
		File config = File.createTempFile("elj", ".xml");
		config.deleteOnExit();
		Files.writeString(config.toPath(), "<menu>" + item("editVCMLink") + item("channelVCMLink") + item("contentVCMLink")
				+ item("fileVCMLink") + item("selectVCMMedia") + "</menu>");
		// The widget settings are entity-escaped because they sit as text inside widgetData, not
		// as child elements.
		ToolRun.seed("<cms><contentType name=\"Page\">" + editor("BODY", config, "&lt;itagpfxlinkpfxallowFiles&gt;true&lt;/itagpfxlinkpfxallowFiles&gt;")
				+ editor("NOTE", config, "&lt;itagpfxlinkpfxallowItems&gt;true&lt;/itagpfxlinkpfxallowItems&gt;&lt;itagpfxlinkpfxcsimpfxobjectType&gt;"
						+ "CHANNEL00000000000000000000000000000TYPE&lt;/itagpfxlinkpfxcsimpfxobjectType&gt;&lt;itagpfxmediapfxallowMedia&gt;true"
						+ "&lt;/itagpfxmediapfxallowMedia&gt;")
				+ "</contentType></cms>");
	}

	private static String item(String command) {
		return "<customMenuItem value=\"" + command + "\"/>";
	}

	private static String editor(String name, File config, String settings) {
		return "<attribute name=\"" + name + "\" type=\"clob\" widget=\"WCMEditLiveWidget\"><widgetData>&lt;configFile&gt;" + config.toURI()
				+ "&lt;/configFile&gt;" + settings + "</widgetData></attribute>";
	}

	private static String config(String page, String attribute) throws Exception {
		// The search for "eljConfig: " starts at the attribute's field name, so each call gets
		// that attribute's config rather than the first one on the page; the value runs up to the
		// next closing span.
		int start = page.indexOf("eljConfig: ", page.indexOf("name=\"widget_" + attribute + "\"")) + "eljConfig: ".length();
		return URLDecoder.decode(page.substring(start, page.indexOf("</span>", start)), StandardCharsets.UTF_8);
	}

	@Test
	public void eachAttributeKeepsTheCommandsItAllowsSuffixedByItsField() throws Exception {
		String page = ContentEditorDriver.render(DriverRequest.of("GET", "type", "Page"));
		// editVCMLink is kept for both attributes, and the kept items stay in the order of the
		// menu file.
		assertEquals("<menu>" + item("editVCMLink_widget_BODY") + item("fileVCMLink_widget_BODY") + "</menu>", config(page, "BODY"));
		assertEquals("<menu>" + item("editVCMLink_widget_NOTE") + item("channelVCMLink_widget_NOTE") + item("selectVCMMedia_widget_NOTE")
				+ "</menu>", config(page, "NOTE"));
	}
}
