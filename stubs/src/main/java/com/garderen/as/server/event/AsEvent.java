// Stand-in for the CMS host: an event of the host's event bus, named by its type ("PrePersistence.Create", ...).
package com.garderen.as.server.event;

public class AsEvent {
	private final String type;

	public AsEvent(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}
}
