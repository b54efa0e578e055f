/*
 * Wraps each content instance that the inherited request-based flow creates in an
 * LDDManagedObjectAsset with no parent.
 */
package com.garderen.goe.struts.action;

import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.ui.serviceprovider.managedobject.ManagedObjectAsset;
import com.garderen.as.ui.spf.SPFException;
import com.garderen.goe.LDDManagedObjectAsset;

public class LDDNewInstanceAction extends AbstractNewInstanceAction {

	protected ManagedObjectAsset createAsset(ContentInstance ci) throws SPFException {
		return new LDDManagedObjectAsset( null,ci);
	}

}
