// Stand-in for the CMS host: the content types associated with one site.
package com.garderen.as.client.javabean;

import com.garderen.as.client.common.ManagedObjectStatus;
import com.garderen.as.client.common.SiteContentTypeData;
import com.garderen.as.client.common.ref.SiteRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;

public class SiteContentType {
	String siteId;
	SiteContentTypeData data;
	ManagedObjectStatus status;

	/** The site's content type associations; null when the site does not exist. */
	public static SiteContentType findBySite(SiteRef ref) throws ApplicationException {
		return Repository.get().siteContentType(ref.getId());
	}

	public SiteContentTypeData getData() {
		return data;
	}

	public void setManagedObjectStatus(ManagedObjectStatus status) {
		this.status = status;
	}

	public void commit() throws ApplicationException, ValidationException, AuthorizationException {
		Repository.get().commit(this);
	}
}
