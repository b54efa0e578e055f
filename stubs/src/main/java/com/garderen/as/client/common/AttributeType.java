// Stand-in for the CMS host: the named kind of an attribute definition, carried over when a definition is copied.
package com.garderen.as.client.common;

import java.io.Serializable;

public class AttributeType implements Serializable {
	public static final AttributeType USER = new AttributeType("USER");
	public static final AttributeType EXTENSIBLE = new AttributeType("EXTENSIBLE");

	private final String name;

	public AttributeType(String name) {
		this.name = name;
	}

	public boolean equals(Object o) {
		return o instanceof AttributeType && name.equals(((AttributeType) o).name);
	}

	public int hashCode() {
		return name.hashCode();
	}

	public String toString() {
		return name;
	}
}
