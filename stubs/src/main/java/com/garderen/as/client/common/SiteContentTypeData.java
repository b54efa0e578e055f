// Stand-in for the CMS host: the content types that a site may use.
package com.garderen.as.client.common;

import com.garderen.cms.client.common.ObjectId;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SiteContentTypeData implements Serializable {
	private ObjectId siteId;
	private final List<SiteContentTypeAssocData> contentTypeAssocs = new ArrayList<>();

	public ObjectId getSiteId() {
		return siteId;
	}

	public void setSiteId(ObjectId siteId) {
		this.siteId = siteId;
	}

	public SiteContentTypeAssocData[] getContentTypeAssocs() {
		return contentTypeAssocs.toArray(new SiteContentTypeAssocData[0]);
	}

	public void addContentTypeAssocs(SiteContentTypeAssocData assoc) {
		contentTypeAssocs.add(assoc);
	}
}
