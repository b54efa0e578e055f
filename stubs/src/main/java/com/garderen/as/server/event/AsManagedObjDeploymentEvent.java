// Stand-in for the CMS host: the event fired when an object is published, unpublished or deleted.
package com.garderen.as.server.event;

import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.javabean.ManagedObject;

public class AsManagedObjDeploymentEvent extends AsEvent {
	private final ManagedObject managedObject;

	public AsManagedObjDeploymentEvent(String type, ManagedObject managedObject) {
		super(type);
		this.managedObject = managedObject;
	}

	public ManagedObject getManagedObject() {
		return managedObject;
	}

	public ManagedObjectVCMRef getManagedObjectVCMRef() {
		return managedObject.getContentManagementId();
	}
}
