/*
 * Reads link-resolver and site-mapping settings for inline links and images from properties
 * provided by the InlineLinkAndImageConfig base class. The URL prefix, query-string fragment and
 * site controller are single property lookups. Site DNS names come from a static table keyed by
 * site id and shared by all instances; getVAPSiteDns builds it on first use, and
 * invalidateVAPVCMSiteMappings drops it so the next lookup rebuilds it from the current
 * properties.
 */
package com.sample.widgets.inline;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.logging.context.ContextLogger;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;

public class VAPWTemplInlineLinkAndImageConfig extends InlineLinkAndImageConfig {

	/**
	 * Maps each v7 site id to {vap name, v7 id, dns}; null until first built or after
	 * invalidation.
	 */
	private static Hashtable mappings = null;

	private static String SITE_MAPPING_SITE_PREFIX = "vapwtempl.site_mapping.site";
	private static String SITE_MAPPING_PREFIX = "vapwtempl.site_mapping";

	private static String SITE_MAPPING_VAP_NAME_SUFFIX = "vap";
	private static String SITE_MAPPING_V7_ID_SUFFIX = "v7";
	private static String SITE_MAPPING_DNS_SUFFIX = "dns";

	private static final ContextLogger log = ContextLogger.getLogger(VAPWTemplInlineLinkAndImageConfig.class.getName());

	public VAPWTemplInlineLinkAndImageConfig() throws ApplicationException{
		
		super();

	} // end constructor

	public String getLinkResolverURLPrefix() {

		String urlPrefix = getPropertyValue("vapwtempl.linkResolver.UrlPrefix");

		return urlPrefix;
	}

	public String getLinkResolverURLPrefixValue() throws ApplicationException{
		
		
		String urlPrefix = getLinkResolverURLPrefix();
		String urlPrefixValue = null;
		
		if (urlPrefix != null) {
			// getPrefixValue is called only when the prefix property exists; otherwise null is
			// returned.
			urlPrefixValue = getPrefixValue(urlPrefix);
		}
		
		return urlPrefixValue;
	}

	public String getLinkResolverQueryStringFragment() {

		String qs = getPropertyValue("vapwtempl.linkResolver.queryStringFragment");

		return qs;
	}

	private void initVAPVCMSiteMappings() {

		Hashtable newMappings = new Hashtable();

		// Each property under the site prefix holds a site map id that names three further
		// properties; for example a value s1 leads to vapwtempl.site_mapping.s1.vap,
		// vapwtempl.site_mapping.s1.v7 and vapwtempl.site_mapping.s1.dns.
		Properties siteMapProps = filterProperties(SITE_MAPPING_SITE_PREFIX);
		Collection siteMapValues = siteMapProps.values();
		Iterator it = siteMapValues.iterator();
		while (it.hasNext())
		{
			String siteMapId = (String) it.next();
			String vapName = getPropertyValue(SITE_MAPPING_PREFIX + "." + siteMapId + "." + 
					SITE_MAPPING_VAP_NAME_SUFFIX);
			String v7Id = getPropertyValue(SITE_MAPPING_PREFIX + "." + siteMapId + "." + 
					SITE_MAPPING_V7_ID_SUFFIX); 
			String dns = getPropertyValue(SITE_MAPPING_PREFIX + "." + siteMapId + "." + 
					SITE_MAPPING_DNS_SUFFIX); 

			String[] mapInfo = {vapName, v7Id, dns};
			log.debug("VAP/VCM site mapping for v7 site Id: " + v7Id + " vapName: [" + mapInfo[0] + "] dns: [" + mapInfo[2] + "]");
			// Keyed by the v7 id, so two mappings with the same v7 id keep only the later one, and
			// each mapping needs its v7 property because Hashtable accepts no null key.
			newMappings.put(v7Id, mapInfo);
		} // end while

		// The whole table is replaced rather than updated in place, so sites removed from the
		// properties disappear on rebuild.
		mappings = newMappings;
	}

	public String getVAPSiteDns(String v7SiteId)
	{

		String dns = null;

		// The table is built lazily here; a site id with no mapping yields null.
		if (mappings == null) {
			initVAPVCMSiteMappings();
		}

		if (mappings != null) {

			String[] mapInfo = (String[]) mappings.get(v7SiteId);

			if (mapInfo != null) {
				dns = mapInfo[2];
			}
		}

		return dns;
	}

	public void invalidateVAPVCMSiteMappings() {

		mappings = null;
	}

	public Object getSiteController() {

		String controller = getPropertyValue("vapwtempl.linkResolver.siteController");

		return controller;
	}

	public static void main(String[] args) {
		try {
			VAPWTemplInlineLinkAndImageConfig conf = new VAPWTemplInlineLinkAndImageConfig();
			// Prints the DNS configured for one site id, or null if that id is not mapped.
			System.out.println(conf.getVAPSiteDns("d1083e7739f29f00VgnVCMServer8119fea9____"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

} // end class
