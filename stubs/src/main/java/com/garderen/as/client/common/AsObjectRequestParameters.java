// Stand-in for the CMS host: how a finder or query returns objects; the in-memory repository always returns whole, writable copies.
package com.garderen.as.client.common;

public class AsObjectRequestParameters {

	public void setStreamLobs(boolean streamLobs) {
	}

	public void setTopRelationOnly(boolean topRelationOnly) {
	}
}
