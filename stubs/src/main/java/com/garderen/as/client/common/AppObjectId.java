// Stand-in for the CMS host: the id of a repository object or of a part of a type definition.
package com.garderen.as.client.common;

import java.io.Serializable;
import java.util.UUID;

public class AppObjectId implements Serializable {
	private final String id;

	public AppObjectId(String id) {
		this.id = id;
	}

	public static AppObjectId generateNew() {
		return new AppObjectId(UUID.randomUUID().toString());
	}

	public String getId() {
		return id;
	}

	public boolean equals(Object o) {
		return o instanceof AppObjectId && String.valueOf(id).equals(String.valueOf(((AppObjectId) o).id));
	}

	public int hashCode() {
		return String.valueOf(id).hashCode();
	}

	public String toString() {
		return id;
	}
}
