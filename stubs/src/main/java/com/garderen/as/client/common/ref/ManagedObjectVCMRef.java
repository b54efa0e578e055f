// Stand-in for the CMS host: a reference to a repository object by its 40-character content management id.
package com.garderen.as.client.common.ref;

import com.garderen.as.client.common.RequestParameters;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ManagedObject;

import java.io.Serializable;
import java.rmi.RemoteException;

public class ManagedObjectVCMRef implements Serializable {
	private final String id;

	public ManagedObjectVCMRef(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public String getObjectId() {
		return id;
	}

	public ManagedObjectVCMRef asManagedObjectRef() {
		return new ManagedObjectVCMRef(id);
	}

	public ManagedObject retrieveManagedObject() throws ApplicationException, RemoteException {
		return retrieveManagedObject(null);
	}

	public ManagedObject retrieveManagedObject(RequestParameters rp) throws ApplicationException, RemoteException {
		try {
			return ManagedObject.findByContentManagementId(asManagedObjectRef(), rp);
		} catch (ValidationException e) {
			throw ApplicationException.getOne(this, e);
		}
	}

	public boolean equals(Object o) {
		return o instanceof ManagedObjectVCMRef && String.valueOf(id).equals(String.valueOf(((ManagedObjectVCMRef) o).id));
	}

	public int hashCode() {
		return String.valueOf(id).hashCode();
	}

	public String toString() {
		return id;
	}
}
