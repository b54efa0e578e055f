/*
 * New-instance action for the generic setter. It wraps the empty content instance in a
 * GenericSetterManagedObjectAsset and answers false to keepRequired, leaving the type cloning and
 * instance creation to BaseNewInstanceAction.
 */
package com.garderen.vps.bulkupdate.serviceprovider.genericsetter.struts.action;

import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.ui.serviceprovider.managedobject.ManagedObjectAsset;
import com.garderen.as.ui.spf.SPFException;
import com.garderen.vps.bulkupdate.serviceprovider.genericsetter.GenericSetterManagedObjectAsset;

public class GenericSetterNewInstanceAction extends BaseNewInstanceAction {

    /* (non-Javadoc)
     * @see com.garderen.vps.bulkupdate.serviceprovider.genericsetter.struts.action.BaseNewInstanceAction#getManagedObjectAsset(com.garderen.as.client.javabean.ContentInstance)
     */
    @Override
    public ManagedObjectAsset getManagedObjectAsset(ContentInstance ci) throws SPFException {
        return new GenericSetterManagedObjectAsset(null, ci);
    }

    /* (non-Javadoc)
     * @see com.garderen.vps.bulkupdate.serviceprovider.genericsetter.struts.action.BaseNewInstanceAction#keepRequired()
     */
    @Override
    public boolean keepRequired() {
        return false;
    }

}
