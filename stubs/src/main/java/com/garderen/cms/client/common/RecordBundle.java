// Stand-in for the CMS host: the id and name of an object of the older CMS API.
package com.garderen.cms.client.common;

public class RecordBundle {
	private final ObjectId id;
	private final String name;

	public RecordBundle(ObjectId id, String name) {
		this.id = id;
		this.name = name;
	}

	public ObjectId getId() {
		return id;
	}

	public ObjectId getObjectId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
