// Stand-in for the CMS host: a query over the content instances of one content type (or of all).
package com.garderen.as.client.common;

import com.garderen.as.client.common.ref.ContentTypeRef;

public class ContentInstanceDBQuery extends ManagedObjectDBQuery {
	private String contentTypeId;

	public ContentInstanceDBQuery() {
	}

	public ContentInstanceDBQuery(ContentTypeRef ref) {
		contentTypeId = ref == null ? null : ref.getId();
	}

	public String getContentTypeId() {
		return contentTypeId;
	}
}
