// Stand-in for the CMS host: managed object logic over the in-memory repository, which always holds whole objects.
package com.garderen.ui.api.logic.management;

import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.ui.api.logic.ManagedObjectLogic;
import com.garderen.ui.core.UIException;

public class ManagedObjectLogicImpl extends AbstractVcmLogic implements ManagedObjectLogic {
	public ManagedObject findByContentManagementId(String id, boolean fullRelations) throws UIException {
		try {
			return ManagedObject.findByContentManagementId(new ManagedObjectVCMRef(id));
		} catch (ApplicationException | ValidationException e) {
			throw uiException("managed.object.find.failure", id, e);
		}
	}
}
