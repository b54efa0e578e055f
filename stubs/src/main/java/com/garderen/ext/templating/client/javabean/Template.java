// Stand-in for the CMS host: a template (content type VgnExtTemplate), known by its content management id.
package com.garderen.ext.templating.client.javabean;

import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;

public class Template extends ContentComponentContainer {
	public String getId() {
		return getContentManagementId().getId();
	}

	public static Template findById(String id) throws ApplicationException {
		try {
			return (Template) findByContentManagementId(new ManagedObjectVCMRef(id));
		} catch (ValidationException e) {
			throw ApplicationException.getOne(Template.class, e);
		}
	}

	public static ContentComponentContainer findByContentComponent(String componentId) throws ApplicationException {
		return findByContentComponent("VgnExtTemplate", componentId);
	}
}
