// Stand-in for the CMS host: the formats and templates of a site for one content type (content type VgnExtSiteCTFormatMap: SiteID, ContentTypeID, relation Formats).
package com.garderen.ext.templating.client.javabean;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.IPagingList;

public class SiteCTFormatMap extends VgnExtTemplatingObject {
	public Format[] getFormats() throws ApplicationException {
		return readFormats();
	}

	/** The map of the site and content type; null when there is none. */
	public static SiteCTFormatMap findSiteCTFormatMapBySiteCT(String siteId, String contentTypeId) throws ApplicationException {
		for (ContentInstance ci : instances("VgnExtSiteCTFormatMap")) {
			if (siteId.equals(ci.getAttributeValue("SiteID")) && contentTypeId.equals(ci.getAttributeValue("ContentTypeID"))) {
				return (SiteCTFormatMap) ci;
			}
		}
		return null;
	}

	public static IPagingList findByTemplateId(String templateId) throws ApplicationException {
		return findByTemplate("VgnExtSiteCTFormatMap", templateId);
	}
}
