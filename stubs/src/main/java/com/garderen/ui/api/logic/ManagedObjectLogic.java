// Stand-in for the CMS host: new-console logic for managed objects.
package com.garderen.ui.api.logic;

import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.ui.core.UIException;

public interface ManagedObjectLogic {
	/** The object with the id; null when there is none. */
	ManagedObject findByContentManagementId(String id, boolean fullRelations) throws UIException;
}
