// Stand-in for the CMS host: whether an object is published to a site.
package com.garderen.as.client.common;

import java.io.Serializable;

public class PublishedStatus implements Serializable {
	private final boolean published;

	public PublishedStatus(boolean published) {
		this.published = published;
	}

	public boolean isPublished() {
		return published;
	}
}
