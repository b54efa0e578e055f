/*
 * Hands out shared link transformers by name: getTransformer first calls getInstance, whose
 * one-time construction fills the static map with the ETL and ETLvgnLocale transformers, then
 * looks the name up.
 */
package com.sample.widgets.inline;

import com.garderen.logging.context.ContextLogger;

import java.util.HashMap;
import java.util.Map;

public class LinkTransformerFactory {
    private static final ContextLogger log = ContextLogger
    .getLogger(LinkTransformerFactory.class);

    /**
     * The static map is only filled here, on the first getInstance, which getTransformer calls.
     */
    protected LinkTransformerFactory() {
        map.put("ETL", new ETLLinkTransformer());
        map.put("ETLvgnLocale", new ETLLinkTransformerVgnLocale());
    }
    private static LinkTransformerFactory instance;

    public static LinkTransformerFactory getInstance() {
        if (instance == null) {
            instance = new LinkTransformerFactory();
            if (log.isDebugEnabled()) {
                log.debug("getInstance()- Creating Instance of LinkTransformerFactory");
            }          
        }
        return instance;
    }

    /**
     * Static initialisers run at class load, so this map already exists when getInstance first
     * builds the instance that fills it.
     */
    private static Map map = new HashMap();

    /**
     * Returns null for any name other than the two registered keys.
     */
    public static IInlineLinkTransformer getTransformer(String name) {
        getInstance();
        return (IInlineLinkTransformer) map.get(name);
    }

    public static IInlineLinkTransformer getTransformer() {
        return getTransformer("ETL");
    }

}
