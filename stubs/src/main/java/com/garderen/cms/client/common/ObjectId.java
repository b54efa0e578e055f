// Stand-in for the CMS host: an object's 40-character id.
package com.garderen.cms.client.common;

import java.io.Serializable;

public class ObjectId implements Serializable {
	private final String id;

	public ObjectId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public boolean equals(Object o) {
		return o instanceof ObjectId && String.valueOf(id).equals(String.valueOf(((ObjectId) o).id));
	}

	public int hashCode() {
		return String.valueOf(id).hashCode();
	}

	public String toString() {
		return id;
	}
}
