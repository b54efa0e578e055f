package com.garderen.ui.ext.api.ldf;

import java.util.Map;

public interface LDFLogic {
    /**
     * Returns a Map containing information about the XML link. This Map
     * includes Link text (String),link type (String), href or id (depending on
     * link type), popup window information ( if the link is a popup). Lookup
     * failures are reported as placeholder values in the Map.
     * 
     * @param xmlLink the XML String representing the link
     * @return Map descriptivePropMap
     */
    Map<String, Object> getXMLLinkComponents(String xmlLink);
}
