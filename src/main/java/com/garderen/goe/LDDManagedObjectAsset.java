/*
 * Wraps a managed object as an asset whose only difference from its parent class is that it
 * reports the fixed name held in TYPE_NAME.
 */
package com.garderen.goe;

import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.ui.serviceprovider.managedobject.ManagedObjectAsset;
import com.garderen.as.ui.spf.IHierarchicalObject;
import com.garderen.as.ui.spf.RequestParameters;
import com.garderen.as.ui.spf.SPFException;

public class LDDManagedObjectAsset extends ManagedObjectAsset{

	public static final String TYPE_NAME = "LDDManagedObjectAsset";

	public LDDManagedObjectAsset (IHierarchicalObject parent, ManagedObject managedObject)
			throws SPFException {
		super(parent, managedObject);
	}

	/**
	 * Ignores the request parameters and always returns TYPE_NAME, so every instance reports the
	 * same type.
	 */
	protected String getTypeName(RequestParameters requestParameters) throws SPFException {
		return TYPE_NAME;
	}
}
