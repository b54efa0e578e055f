// Stand-in for the CMS host: the publishing state of objects on one site.
package com.garderen.as.client.common;

import com.garderen.as.client.common.ref.SiteRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.javabean.Repository;

public class DeploymentClient {
	private final String siteId;

	public DeploymentClient(SiteRef siteRef) {
		siteId = siteRef.getId();
	}

	public PublishedStatus getPublishedStatus(String objectId) throws ApplicationException {
		return new PublishedStatus(Repository.get().isPublished(objectId, siteId));
	}
}
