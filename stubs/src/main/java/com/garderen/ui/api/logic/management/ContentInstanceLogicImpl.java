// Stand-in for the CMS host: content instance logic over the in-memory repository; it takes no locks.
package com.garderen.ui.api.logic.management;

import com.garderen.as.client.common.AsObjectMappingConstants;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ASException;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.ui.api.QueryData;
import com.garderen.ui.api.logic.ContentInstanceLogic;
import com.garderen.ui.core.UIException;

import java.util.Map;

public class ContentInstanceLogicImpl extends AbstractVcmLogic implements ContentInstanceLogic {
	public Map<String, Object> load(String id, QueryData.LoadType loadType, boolean lock) throws UIException {
		try {
			return AsObjectMappingConstants.convertToPropertyMap((ContentInstance) ManagedObject.findByContentManagementId(new ManagedObjectVCMRef(id)));
		} catch (ASException e) {
			throw uiException("managed.object.find.failure", id, e);
		}
	}
}
