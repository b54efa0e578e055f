/*
 * Dispatcher that hands creation to a new LDFNewInstanceAction on every call.
 */
package com.garderen.goe.struts.action;

public class LDFDispatcherAction extends AbstractDispatcherAction{

	/* (non-Javadoc)
	 * @see com.garderen.goe.struts.action.AbstractDispatcherAction#getNewInstanceAction()
	 */
	protected AbstractNewInstanceAction getNewInstanceAction() {
		return new LDFNewInstanceAction();
	}

}
