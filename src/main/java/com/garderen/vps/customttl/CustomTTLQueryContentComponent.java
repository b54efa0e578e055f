/*
 * Query content component whose cache lifetime and auto-refresh flag can be set per instance
 * through attributes.
 */
package com.garderen.vps.customttl;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.ext.templating.client.javabean.QueryContentComponent;

public class CustomTTLQueryContentComponent extends QueryContentComponent implements CustomTTL {
    @Override
    public long getTTL() throws ApplicationException {
        // A null or negative custom-ttl falls back to the inherited TTL: 0 returns 0, -1 uses
        // super.getTTL().
        Integer customTTL = (Integer)getAttributeValue(CUSTOM_TTL_ATTR_NAME);
        if ((customTTL != null) && (customTTL.longValue() >= 0L)) {
            return customTTL.longValue();
        }
        return super.getTTL();
    }


    @Override
    public boolean isAutoRefresh() throws ApplicationException {
        boolean ret = false;
        String autoRefresh = (String)getAttributeValue(AUTO_REFRESH_ATTR_NAME);
        // Only the exact value "Y" enables it; null, "y" or "N" give false.
        if (autoRefresh != null && autoRefresh.equals(AUTO_REFRESH_ENABLED_VALUE)) {
            ret = true;
        }
        return ret;
    }

}
