// Stand-in for the CMS host: a reference to a content type by its id.
package com.garderen.as.client.common.ref;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.client.javabean.ObjectType;
import com.garderen.cms.client.common.ObjectId;

import java.rmi.RemoteException;

public class ContentTypeRef extends ObjectTypeRef {
	public ContentTypeRef(String id) {
		super(id);
	}

	public ContentTypeRef(ObjectId id) {
		super(id.toString());
	}

	public ContentTypeRef(ObjectType type) {
		super(type);
	}

	public ManagedObjectVCMRef asManagedObjectVCMRef() throws RemoteException {
		return asManagedObjectRef();
	}

	public ContentType getContentType() throws ApplicationException, RemoteException {
		return (ContentType) retrieveManagedObject();
	}
}
