/*
 * Extracts the content and channel ids from a link URL's query string into a map under the base
 * class keys URL_CONTENT_ID and URL_CHANNEL_ID, matching the parameter names defined by
 * VAPWTemplInlineLinkAndImageBuilder without regard to case.
 */
package com.sample.widgets.inline;

import java.net.URL;
import java.util.HashMap;
import java.util.StringTokenizer;

public class VAPWTemplInlineLinkAndImagePersistor extends InlineLinkAndImagePersistor {

	@Override
	protected HashMap splitupUrl(URL url) {

		HashMap map = new HashMap();
		
		if (url != null) {
			
			String query = url.getQuery();
			
			// A null URL or missing query gives an empty map. Tokens without = are skipped, values
			// are taken raw without decoding, empty values are ignored, and a repeated parameter
			// overwrites the earlier one; in a=1&b&c= only a has a usable value.
			StringTokenizer st = new StringTokenizer(query == null ? "" : query, "&");
			
			String siteId = null;
			String templateType = null;
			
			while (st.hasMoreTokens()) {
			
				String fieldAndValue = st.nextToken();
				
				int pos = fieldAndValue.indexOf("=");
				
				if (pos < 0) {
					continue;
				}
				
				String field = fieldAndValue.substring(0, pos);
				
				String value = fieldAndValue.substring(pos + 1, fieldAndValue.length());
				
				if (field.equalsIgnoreCase(VAPWTemplInlineLinkAndImageBuilder.PARAM_NAME_VCM_CONTENT_ID) && !value.equals("")) {
					
					map.put(URL_CONTENT_ID, value);
				}
				
				if (field.equalsIgnoreCase(VAPWTemplInlineLinkAndImageBuilder.PARAM_NAME_VCM_CHANNEL_ID) && !value.equals("")) {
					
					map.put(URL_CHANNEL_ID, value);
				}
			}
			
			
		}
    
	    return map;
	}
}
