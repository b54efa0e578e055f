/*
 * Builds tags through the popup's struts action with each builder class and each link type, and
 * checks the fragments each builder is expected to write. link() fills a TeaserForm with the same
 * item, channel, static file and text every time, and varies only the builder, the link type, the
 * context options and the URL. It then runs the action with a pasteLink forward and returns the
 * tag that the action leaves in the "builtTag" request attribute. The test loops over seven
 * builders and five link types.
 */
package com.sample.widgets.inline;

import static org.junit.Assert.assertTrue;

import com.garderen.ToolRun;
import com.garderen.as.ui.console.driver.DriverRequest;
import com.garderen.widgets.inline.struts.InlineLinkAction;
import com.garderen.widgets.inline.struts.InlineLinkForm;
import com.garderen.widgets.inline.struts.TeaserForm;
import com.garderen.widgets.inline.xmltags.XmlLinkBuilder;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.config.impl.ModuleConfigImpl;
import org.junit.BeforeClass;
import org.junit.Test;

/** The link popup (/secure/inlineLink.do) builds each link type in each flavour its builder class names. */
public class InlineLinkFlavoursJobTest {
	private static final String ITEM = "0000000000000000000000000000000000b2RCRD";
	private static final String NEWS = "00000000000000000000000000000000000b____";

	@BeforeClass
	public static void seed() throws Exception {
		ToolRun.seed("<cms><contentType name=\"Story\"><attribute name=\"TITLE\" key=\"true\"/></contentType>"
				+ "<project path=\"/test\"/>"
				+ "<site id=\"00000000000000000000000000000000000aSITE\" name=\"site1\" homeChannel=\"00000000000000000000000000000000000a____\"/>"
				+ "<channel id=\"00000000000000000000000000000000000a____\" name=\"home\" site=\"00000000000000000000000000000000000aSITE\"/>"
				+ "<channel id=\"" + NEWS + "\" name=\"news\" parent=\"00000000000000000000000000000000000a____\"/>"
				+ "<instance id=\"" + ITEM + "\" type=\"Story\" logicalPath=\"/test\" channels=\"" + NEWS + "\"/></cms>");
	}

	/** The tag that OK builds for a link of the type, with the target fields the popup posts. */
	private static String link(String builder, String linkType, String option, String channel, String target) throws Exception {
		// A TeaserForm is used through its InlineLinkForm type; every target field is set, and the
		// link type decides which of them the builder uses.
		InlineLinkForm form = new TeaserForm();
		form.setBuilderClass(builder);
		form.setLinkType(linkType);
		form.setLinkText("the link");
		form.setContentItem(ITEM);
		form.setContextChannelOption(option);
		form.setContentChannel(channel);
		form.setChannel(NEWS);
		form.setStaticFile("000000000000000000000000000000000001STFL");
		form.setStaticFileDisplay("/images/logo.gif");
		form.setExternalURL(target);
		// The value has surrounding spaces, and the action is still expected to treat it as OK and
		// build the tag.
		form.setCreateTag("   Ok   ");
		HttpServletRequest request = DriverRequest.of("POST");
		ActionMapping mapping = new ActionMapping();
		mapping.setModuleConfig(new ModuleConfigImpl(""));
		// pasteLink is the one forward the mapping offers the action.
		mapping.addForwardConfig(new ActionForward("pasteLink", "/secure/widgets/inline/pasteTag.jsp", false));
		new InlineLinkAction().perform(mapping, form, request, null);
		return (String) request.getAttribute("builtTag");
	}

	@Test
	public void eachFlavourBuildsContentChannelStaticFileAndExternalLinks() throws Exception {
		// sep is the escaped ampersand some builders write; the ETL fragments use a raw '&'.
		String sep = "&amp;";
		// Each row holds a builder class followed by the fragments expected for a current-context
		// content link, an explicit-context content link, a channel link and a static-file link.
		String[][] flavours = {
			{CPSInlineLinkAndImageBuilder.class.getName(), "/vgn-ext-templating/v/index.jsp?vgnextoid=" + ITEM + sep + "cpsextcurrchannel=1\"",
				"/vgn-ext-templating/v/index.jsp?vgnextoid=" + ITEM + sep + "vgnextchannel=" + NEWS + "\"",
				"/vgn-ext-templating/v/index.jsp?vgnextoid=" + NEWS + "\"", "\"/static/images/logo.gif\""},
			{ETLInlineLinkAndImageBuilder.class.getName(), "vgn_ext_templ_rewrite?vgnextoid=" + ITEM + "&vgnextcurrentchannel=1/",
				"vgnextoid=" + ITEM + "&vgnextchannel=" + NEWS + "&vgnextspecificchannel=1/",
				"vgnextoid=" + NEWS + "&vgnextchannel=" + NEWS + "/", "vgnextoid=000000000000000000000000000000000001STFL&vgnextstaticfile=1/"},
			{OptusInlineLinkAndImageBuilder.class.getName(), "vgnextoid=" + ITEM + sep + "cpsextcurrchannel=1\"", "vgnextchannel=" + NEWS + "\"",
				"?vgnextoid=" + NEWS + "\"", "\"/static/images/logo.gif\""},
			{RefImpInlineLinkAndImageBuilder.class.getName(), "\"/vgn-refapp?managementId=" + ITEM + sep + "channelId=\"",
				"\"/vgn-refapp?managementId=" + ITEM + sep + "channelId=" + NEWS + "\"", "\"/vgn-refapp/secure/homeChannel.do\"",
				"\"/static/images/logo.gif\""},
			{VAPCDCInlineLinkAndImageBuilder.class.getName(), "\"/static/portal/item?moId=" + ITEM + sep + "ch_moid=\"",
				"\"/static/portal/item?moId=" + ITEM + sep + "ch_moid=" + NEWS + "\"", "\"/static/portal/channel?ch_moId=" + NEWS + "\"",
				"\"/static/portal/item?moId=000000000000000000000000000000000001STFL\""},
			{VAPWTemplInlineLinkAndImageBuilder.class.getName(), "\"/static/portal/site?page=linkResolver" + sep + "vgnCId=" + ITEM + sep + "vgnReset=1\"",
				"\"/static/portal/site/localhost?page=linkResolver" + sep + "vgnChId=" + NEWS + sep + "vgnCId=" + ITEM + sep + "vgnReset=1\"",
				"\"/static/portal/site/localhost?page=linkResolver" + sep + "vgnChId=" + NEWS + sep + "vgnReset=1\"", "\"/static/images/logo.gif\""},
			{XmlLinkBuilder.class.getName(), "<linkContentVcmid>" + ITEM + "</linkContentVcmid><linkContextType>current<",
				"<linkContextType>explicit</linkContextType><linkContextVcmid>" + NEWS + "<", "<linkChannelVcmid>" + NEWS + "<",
				"<linkPlacementPath>/images/logo.gif<"}};
		for (String[] f : flavours) {
			String builder = f[0];
			// The external link gets the URL as its target, and the other four link types get
			// null.
			String[] tags = {link(builder, "Content Instance", "current", "", null), link(builder, "Content Instance", "explicit", NEWS, null),
					link(builder, "Channel", null, null, null), link(builder, "Static File", null, null, null),
					link(builder, "External URL", null, null, "http://www.example.org/x")};
			// Only the first four tags have per-builder fragments; for the XML builder, for
			// example, tags[1] must contain the explicit context type followed by NEWS.
			for (int i = 0; i < 4; i++) {
				assertTrue(f[0] + ": " + tags[i], tags[i].contains(f[i + 1]) && tags[i].contains("the link"));
			}
			// The external link is only checked for carrying its URL.
			assertTrue(f[0] + ": " + tags[4], tags[4].contains("http://www.example.org/x"));
		}
	}
}
