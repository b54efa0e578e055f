// Stand-in for the CMS host: content type logic over the in-memory repository.
package com.garderen.ui.api.logic.management;

import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.ui.api.logic.ContentTypeLogic;
import com.garderen.ui.core.UIException;

public class ContentTypeLogicImpl extends AbstractVcmLogic implements ContentTypeLogic {
	public ContentType getByTypeId(String id) throws UIException {
		try {
			return (ContentType) ManagedObject.findByContentManagementId(new ManagedObjectVCMRef(id));
		} catch (ApplicationException | ValidationException e) {
			throw uiException("content.type.find.failure", id, e);
		}
	}

	public ContentType getByName(String name) throws UIException {
		try {
			return ContentType.findByName(name);
		} catch (ApplicationException e) {
			throw uiException("content.type.find.failure", name, e);
		}
	}
}
