// Stand-in for the CMS host: a static file's id, name and placement path.
package com.garderen.cms.client.common;

public class StaticFileBundle extends RecordBundle {
	private final String placementPath;

	public StaticFileBundle(ObjectId id, String name, String placementPath) {
		super(id, name);
		this.placementPath = placementPath;
	}

	public String getPlacementPath() {
		return placementPath;
	}
}
