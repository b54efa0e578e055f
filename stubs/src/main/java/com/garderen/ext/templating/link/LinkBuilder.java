// Stand-in for the CMS host: builds templating links from link specs, through the link spec modifier named by the setting linkspec.modifier.
package com.garderen.ext.templating.link;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.ext.templating.util.RequestContext;
import com.garderen.ext.templating.util.SysUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class LinkBuilder {
	private static final String[] SPECIAL = {"vgnextoid", "vgnextchannel", "vgnextfmt"};

	/** The formats named by the setting templating.formats (comma separated). */
	public static String[] getRegisteredFormats() throws ApplicationException {
		List<String> formats = new ArrayList<String>();
		for (String f : SysUtil.getConfigVal("templating.formats", "").split(",")) {
			if (f.trim().length() > 0) {
				formats.add(f.trim());
			}
		}
		return formats.toArray(new String[0]);
	}

	/** The request parameters of the link: vgnextoid, vgnextchannel, vgnextfmt (those set) and the spec's attributes. */
	public static Hashtable getLinkAttributes(LinkSpec spec) {
		Hashtable<String, String> params = new Hashtable<String, String>(spec.getAttributes());
		String[] values = {spec.getOid(), spec.getChannelId(), spec.getFormat()};
		for (int i = 0; i < SPECIAL.length; i++) {
			if (values[i] != null && values[i].length() > 0) {
				params.put(SPECIAL[i], values[i]);
			}
		}
		return params;
	}

	/**
	 * prefix + context + fragment + query. trackLink is for the engine's link tracking, which the stand-in
	 * doesn't keep; xmlEscape joins the parameters with "&amp;".
	 */
	public static String buildLink(LinkSpec spec, RequestContext requestContext, boolean trackLink, boolean xmlEscape)
			throws ApplicationException {
		((DefaultLinkSpecModifier) SysUtil.getImplInstance("linkspec.modifier", DefaultLinkSpecModifier.class))
				.populate(spec, requestContext);
		StringBuilder link = new StringBuilder();
		for (String part : new String[] {spec.getLinkPrefix(), spec.getContext(), spec.getLinkUriFrag()}) {
			if (part != null) {
				link.append(link.length() > 0 && link.charAt(link.length() - 1) == '/' && part.startsWith("/") ? part.substring(1) : part);
			}
		}
		Hashtable params = getLinkAttributes(spec);
		List<String> names = new ArrayList<String>();
		for (String name : SPECIAL) {
			if (params.containsKey(name)) {
				names.add(name);
			}
		}
		for (Object name : params.keySet()) {
			if (!names.contains(name)) {
				names.add((String) name);
			}
		}
		try {
			for (int i = 0; i < names.size(); i++) {
				link.append(i == 0 ? "?" : xmlEscape ? "&amp;" : "&").append(names.get(i)).append('=')
						.append(URLEncoder.encode((String) params.get(names.get(i)), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw SysUtil.getApplicationException(LinkBuilder.class, e);
		}
		return link.toString();
	}
}
