// Stand-in for the CMS host: a reference to an object type by its id.
package com.garderen.as.client.common.ref;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.javabean.ObjectType;

import java.rmi.RemoteException;

public class ObjectTypeRef extends ManagedObjectVCMRef {
	public ObjectTypeRef(String id) {
		super(id);
	}

	public ObjectTypeRef(ObjectType type) {
		super(type.getContentManagementId().getId());
	}

	public ObjectType getObjectType() throws ApplicationException, RemoteException {
		return (ObjectType) retrieveManagedObject();
	}

	public String getTypeName() throws ApplicationException {
		try {
			return getObjectType().getName();
		} catch (RemoteException e) {
			throw ApplicationException.getOne(this, e);
		}
	}
}
