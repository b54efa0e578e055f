// Stand-in for the CMS host: base of the link transformers, which turn stored link markup into a property map (the form's name and the link's attributes) and back.
package com.garderen.ext.link.transformer;

import com.garderen.as.client.exception.ApplicationException;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class LinkTransformer {
	public static final String FORM = "form";
	public static final String ATTRIBUTES = "attributes";
	/** The marker around the parameters of a link in tag format. */
	protected static final Pattern ETL = Pattern.compile("vgn_ext_templ_rewrite\\?(.*?)/vgn_ext_templ_rewrite");

	public abstract Map<String, Object> toPropertyMap(String form, String content) throws ApplicationException;

	public abstract String toContentString(Map<String, Object> propertyMap);

	public static Map<String, Object> getPropertyMap(String form, Map<String, Object> attributeMap) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put(FORM, form);
		map.put(ATTRIBUTES, attributeMap);
		return map;
	}

	public static Map<String, Object> getAttributeMap(Map<String, Object> propertyMap) {
		return (Map<String, Object>) propertyMap.get(ATTRIBUTES);
	}

	/**
	 * The parameters of a link: those of its tag-format marker, else those of a templating URL (one with
	 * vgnextoid); null for any other link.
	 */
	protected static Map<String, String> linkParameters(String link) {
		Matcher m = ETL.matcher(link == null ? "" : link);
		String query = m.find() ? m.group(1) : link != null && link.contains("vgnextoid=") ? link.substring(link.indexOf('?') + 1) : null;
		if (query == null) {
			return null;
		}
		Map<String, String> params = new LinkedHashMap<String, String>();
		for (String pair : query.split("&amp;|&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(pair.substring(0, eq), pair.substring(eq + 1));
			}
		}
		return params;
	}

	protected static String etl(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			sb.append(sb.length() > 0 ? "&amp;" : "").append(e.getKey()).append('=').append(e.getValue());
		}
		return "vgn_ext_templ_rewrite?" + sb + "/vgn_ext_templ_rewrite";
	}

	protected static String attr(String name, Object value) {
		return value == null ? "" : " " + name + "=\"" + value.toString().replace("&", "&amp;").replace("\"", "&quot;") + "\"";
	}
}
