// Stand-in for the CMS host: turns a link anchor (in tag format, as a templating URL or a plain href) into the link's attributes (linktype XU, IN, SF, CH or CI and their values) and writes them back in tag format.
package com.garderen.ext.link.transformer;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.htmlparser.jericho.Source;
import net.htmlparser.jericho.StartTag;

public class ETLLinkTransformer extends LinkTransformer {
	private static final Pattern POPUP = Pattern.compile("window\\.open\\(this\\.href,'([^']*)','([^']*)'\\)");

	public Map<String, Object> toPropertyMap(String form, String content) {
		Map<String, Object> attributes = new HashMap<String, Object>();
		StartTag a = new Source(content).getFirstStartTag("a");
		if (a != null) {
			String href = a.getAttributeValue("href");
			attributes.put("linktext", a.getElement().getContent().toString());
			attributes.put("alttext", a.getAttributeValue("alt"));
			attributes.put("wintarget", a.getAttributeValue("target"));
			Matcher popup = POPUP.matcher(String.valueOf(a.getAttributeValue("onclick")));
			if (popup.find()) {
				attributes.put("winpopup", "1");
				attributes.put("winname", popup.group(1));
				attributes.put("winfeatures", popup.group(2));
			}
			Map<String, String> p = linkParameters(href);
			if (p != null) {
				String oid = p.get("vgnextoid");
				String channel = p.get("vgnextchannel");
				if ("1".equals(p.get("vgnextstaticfile"))) {
					attributes.put("linktype", "SF");
					attributes.put("filewrapper", oid);
				} else {
					attributes.put("linktype", oid.equals(channel) ? "CH" : "CI");
					attributes.put(oid.equals(channel) ? "channel" : "contentinstance", oid);
					attributes.put("format", p.get("vgnextfmt"));
					if (!oid.equals(channel)) {
						attributes.put("contexttype", "1".equals(p.get("vgnextcurrentchannel")) ? "currentChannel"
								: channel != null ? "explicitSite" : "currentSite");
						attributes.put("contextchannel", channel);
					}
				}
			} else if (href != null && href.startsWith("#")) {
				attributes.put("linktype", "IN");
				attributes.put("bookmark", href.substring(1));
			} else {
				attributes.put("linktype", "XU");
				attributes.put("externalurl", href);
			}
		}
		return getPropertyMap(form, attributes);
	}

	public String toContentString(Map<String, Object> propertyMap) {
		Map<String, Object> a = getAttributeMap(propertyMap);
		String type = (String) a.get("linktype");
		Map<String, String> p = new LinkedHashMap<String, String>();
		String href;
		if ("XU".equals(type)) {
			href = (String) a.get("externalurl");
		} else if ("IN".equals(type)) {
			href = "#" + a.get("bookmark");
		} else {
			if ("SF".equals(type)) {
				p.put("vgnextoid", (String) a.get("filewrapper"));
				p.put("vgnextstaticfile", "1");
			} else if ("CH".equals(type)) {
				p.put("vgnextoid", (String) a.get("channel"));
				p.put("vgnextchannel", (String) a.get("channel"));
			} else {
				p.put("vgnextoid", (String) a.get("contentinstance"));
				String context = (String) a.get("contexttype");
				if ("currentChannel".equals(context)) {
					p.put("vgnextcurrentchannel", "1");
				} else if ("explicitSite".equals(context)) {
					p.put("vgnextchannel", (String) a.get("contextchannel"));
				} else {
					p.put("vgnextcurrentsitefirstchannel", "1");
				}
			}
			if (a.get("format") != null && !"SF".equals(type)) {
				p.put("vgnextfmt", (String) a.get("format"));
			}
			href = etl(p);
		}
		String onclick = "1".equals(a.get("winpopup")) ? "window.open(this.href,'" + a.get("winname") + "','" + a.get("winfeatures") + "');return false;" : null;
		return "<a href=\"" + href + "\"" + attr("alt", a.get("alttext")) + attr("target", a.get("wintarget"))
				+ attr("onclick", onclick) + ">" + (a.get("linktext") == null ? "" : a.get("linktext")) + "</a>";
	}
}
