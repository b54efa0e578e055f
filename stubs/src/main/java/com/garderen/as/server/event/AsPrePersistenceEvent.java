// Stand-in for the CMS host: the event fired by commit() before an object is stored.
package com.garderen.as.server.event;

import com.garderen.as.client.javabean.ManagedObject;

public class AsPrePersistenceEvent extends AsEvent {
	private final ManagedObject managedObject;

	public AsPrePersistenceEvent(String type, ManagedObject managedObject) {
		super(type);
		this.managedObject = managedObject;
	}

	public ManagedObject getManagedObject() {
		return managedObject;
	}
}
