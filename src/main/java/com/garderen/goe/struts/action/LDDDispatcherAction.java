/*
 * Dispatcher that hands creation to a new LDDNewInstanceAction on every call.
 */
package com.garderen.goe.struts.action;

public class LDDDispatcherAction extends AbstractDispatcherAction{

	/* (non-Javadoc)
	 * @see com.garderen.goe.struts.action.AbstractDispatcherAction#getNewInstanceAction()
	 */
	protected AbstractNewInstanceAction  getNewInstanceAction() {
		return new LDDNewInstanceAction();
	}

}
