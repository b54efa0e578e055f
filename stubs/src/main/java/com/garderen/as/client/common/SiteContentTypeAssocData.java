// Stand-in for the CMS host: one content type associated with a site.
package com.garderen.as.client.common;

import com.garderen.as.client.common.ref.ContentTypeRef;

import java.io.Serializable;

public class SiteContentTypeAssocData implements Serializable {
	private ContentTypeRef contentTypeId;

	public ContentTypeRef getContentTypeId() {
		return contentTypeId;
	}

	public void setContentTypeId(ContentTypeRef contentTypeId) {
		this.contentTypeId = contentTypeId;
	}
}
