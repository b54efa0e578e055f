// Stand-in for the CMS host: request parameters of finders and queries (read-only or not, top relation only or all).
package com.garderen.as.client.common;

public class RequestParameters extends AsObjectRequestParameters {
	public static final RequestParameters requestParametersTopRelationOnly = getImmutableInstanceTopRelationOnly();

	public RequestParameters() {
	}

	/** Read-only results are asked for with true; the copies handed out may be changed either way. */
	public RequestParameters(boolean immutable) {
	}

	public static RequestParameters getImmutableInstanceTopRelationOnly() {
		RequestParameters rp = new RequestParameters(true);
		rp.setTopRelationOnly(true);
		return rp;
	}

	public static RequestParameters getImmutableInstanceFullRelation() {
		return new RequestParameters(true);
	}
}
