// Stand-in for the CMS host: a reference to a static file by its id.
package com.garderen.as.client.common.ref;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.client.javabean.StaticFile;
import com.garderen.cms.client.common.ObjectId;

public class StaticFileRef extends ManagedObjectVCMRef {
	public StaticFileRef(String id) {
		super(id);
	}

	public StaticFileRef(ObjectId id) {
		super(id.toString());
	}

	public StaticFileRef(StaticFile file) {
		super(file.getContentManagementId().getId());
	}

	public ManagedObjectVCMRef asManagedObjectVCMRef() {
		return asManagedObjectRef();
	}

	public ManagedObject retrieveManagedObject() throws ApplicationException {
		try {
			return ManagedObject.findByContentManagementId(asManagedObjectRef());
		} catch (ValidationException e) {
			throw ApplicationException.getOne(this, e);
		}
	}
}
