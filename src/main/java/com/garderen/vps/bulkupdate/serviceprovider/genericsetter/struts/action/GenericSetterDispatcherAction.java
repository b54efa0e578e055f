/*
 * Dispatcher for the generic setter; each call to getNewInstanceAction returns a new
 * GenericSetterNewInstanceAction.
 */
package com.garderen.vps.bulkupdate.serviceprovider.genericsetter.struts.action;

import com.garderen.as.ui.cm.coe.struts.action.COENewInstanceAction;

public class GenericSetterDispatcherAction extends BaseDispatcherAction {
    protected COENewInstanceAction getNewInstanceAction() {
        return new GenericSetterNewInstanceAction();
    }
}
