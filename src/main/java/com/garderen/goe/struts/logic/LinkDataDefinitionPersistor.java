/*
 * Commit step for link data definitions that persists nothing itself. It returns the incoming
 * result unchanged and never calls the parent commit.
 */
package com.garderen.goe.struts.logic;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.ui.cm.coe.struts.logic.ObjectEditorPersistor;
import com.garderen.as.ui.common.property.PersistorResult;
import com.garderen.as.ui.common.property.PropertyPage;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;

public class LinkDataDefinitionPersistor extends ObjectEditorPersistor {

    public PersistorResult doCommit(PropertyPage page, ActionErrors errors, HttpServletRequest request,
	    PersistorResult result) throws ApplicationException, AuthorizationException, ValidationException {
	       // The result object passed in is handed back as is; page and request are ignored.
	       return result;
    }
}
