/*
 * Pulls the content id and channel id out of a link URL's query string into a map keyed by the
 * base class's URL_CONTENT_ID and URL_CHANNEL_ID. A null URL, or one without a query, gives an
 * empty map.
 */
package com.sample.widgets.inline;

import java.net.URL;
import java.util.HashMap;
import java.util.StringTokenizer;

public class VAPCDCInlineLinkAndImagePersistor extends InlineLinkAndImagePersistor
{

    @Override
    protected HashMap splitupUrl(URL url)
    {
        HashMap map = new HashMap();
        if (url != null && url.getQuery() != null) {
        
            String query = url.getQuery();
            // Fields are split on & and then at the first =. Names match in any case, tokens
            // without = and empty values are skipped, values are not URL-decoded, and a repeated
            // field keeps its last value. For moId=12&CH_MOID=34&x the map gets 12 and 34.
            StringTokenizer st = new StringTokenizer (query, "&");
            
            String siteId = null;
            String templateType = null;
            
            //go through the query field to get the variables
            while (st.hasMoreTokens()) {
                String fieldAndValue = st.nextToken();
                
                int pos = fieldAndValue.indexOf("=");
                if (pos < 0) {
                    continue;
                }
                String field = fieldAndValue.substring(0, pos);
                String value = fieldAndValue.substring(pos + 1, fieldAndValue.length());
                
                if (field.equalsIgnoreCase ("moid")) {
                    if (!(value.equals ("")))
                    {
                        map.put(URL_CONTENT_ID, value);
                    }
                }
                
                if (field.equalsIgnoreCase ("ch_moid")) {
                    if (!(value.equals ("")))
                    {
                        map.put(URL_CHANNEL_ID, value);
                    }
                }
                
            }
        }
        return map;
    }

}
