// Stand-in for the CMS host: transformer for a popup window's features string ("width=300,height=200,...").
package com.garderen.wcm.widgets.wcmunstructuredcontent.transformer;

import com.garderen.ext.link.transformer.LinkTransformer;

import java.util.LinkedHashMap;
import java.util.Map;

public class WindowFeaturesTransformer extends LinkTransformer {
	public Map<String, Object> toPropertyMap(String form, String features) {
		Map<String, Object> attributes = new LinkedHashMap<String, Object>();
		if (features != null) {
			for (String feature : features.split(",")) {
				int eq = feature.indexOf('=');
				if (eq > 0) {
					attributes.put(feature.substring(0, eq).trim(), feature.substring(eq + 1).trim());
				} else if (feature.trim().length() > 0) {
					attributes.put(feature.trim(), "yes");
				}
			}
		}
		return getPropertyMap(form, attributes);
	}

	public String toContentString(Map<String, Object> propertyMap) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, Object> feature : getAttributeMap(propertyMap).entrySet()) {
			sb.append(sb.length() == 0 ? "" : ",").append(feature.getKey()).append('=').append(feature.getValue());
		}
		return sb.toString();
	}
}
