/*
 * Seeds a site whose home channel has a child channel named local news, an article in that
 * channel, and a friendly URL item that maps /story to the article and the channel. The test loads
 * the resolver class named by a GoeUtils configuration lookup, and also calls VPSFurlResolverImpl
 * directly. It checks that both answer a templating link starting at /templating.jsp, without the
 * context segment.
 */
package com.garderen.cpsext.furlresolver;

import com.garderen.ToolRun;
import static org.junit.Assert.assertEquals;

import com.garderen.goe.utils.GoeUtils;

import org.junit.BeforeClass;
import org.junit.Test;

/** The friendly URL resolvers give the CDABrowser widget the templating link, less its context, of a friendly URL. */
public class FurlResolverJobTest {
	/**
	 * The site's home channel and the parent of NEWS.
	 */
	private static final String HOME = "00000000000000000000000000000000000a____";
	/**
	 * Its name contains a space. In the channel path that the second resolver reads, the space is
	 * written as a hyphen.
	 */
	private static final String NEWS = "00000000000000000000000000000000000b____";
	private static final String STORY = "000000000000000000000000000000000001RCRD";

	@BeforeClass
	public static void seed() throws Exception {
		ToolRun.seed("<cms><contentType name=\"VgnExtFriendlyURL\" javaClass=\"com.garderen.ext.furl.javabean.FriendlyURL\">"
				+ "<attribute name=\"SourceUrl\"/><attribute name=\"ChannelLink\"/><attribute name=\"ItemLink\"/></contentType>"
				+ "<contentType name=\"Article\"/><site id=\"00000000000000000000000000000000000aSITE\" name=\"site1\" homeChannel=\"" + HOME + "\"/>"
				+ "<channel id=\"" + HOME + "\" name=\"home\"/><channel id=\"" + NEWS + "\" name=\"local news\" parent=\"" + HOME + "\"/>"
				+ "<instance id=\"" + STORY + "\" type=\"Article\" channels=\"" + NEWS + "\"/>"
				+ "<instance type=\"VgnExtFriendlyURL\"><attribute name=\"SourceUrl\">/story</attribute>"
				+ "<attribute name=\"ChannelLink\">" + NEWS + "</attribute><attribute name=\"ItemLink\">" + STORY + "</attribute></instance></cms>");
	}

	@Test
	public void resolvesAFriendlyURLItemAndAChannelPathWithHyphens() throws Exception {
		// the widget's resolver, as it looks it up for a content type
		IFurlResolver resolver = (IFurlResolver) Class.forName(GoeUtils.getLddAttrName("cdabrowser.furlresolver", "Link")).newInstance();
		// A full URL with scheme, host and context still resolves. The friendly URL's item and
		// channel become vgnextoid and vgnextchannel.
		assertEquals("/templating.jsp?vgnextoid=" + STORY + "&vgnextchannel=" + NEWS, resolver.resolveFurl("http://localhost/vgn-ext-templating/story"));
		// A channel path resolves to a link with the channel's id as vgnextoid and no
		// vgnextchannel.
		assertEquals("/templating.jsp?vgnextoid=" + NEWS, new VPSFurlResolverImpl().resolveFurl("/vgn-ext-templating/local-news"));
	}
}
