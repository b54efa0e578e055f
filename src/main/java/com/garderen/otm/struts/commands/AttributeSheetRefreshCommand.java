/*
 * Refreshes an attribute sheet page and then validates and saves the user's edits to the page
 * model, returning the forward chosen by the base refresh.
 */
package com.garderen.otm.struts.commands;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.ui.common.property.PropertyPage;
import com.garderen.as.ui.common.property.commands.RefreshCommand;
import com.garderen.otm.struts.logic.SaveChangesLogic;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AttributeSheetRefreshCommand extends RefreshCommand {

  public ActionForward handle(
    String command, ActionMapping mapping, ActionForm form, HttpServletRequest req, HttpServletResponse res, ActionErrors errors) 
    throws AuthorizationException, ValidationException, ApplicationException {

    // The base refresh runs first, so the forward is fixed before saving; validation errors the
    // save adds to errors do not change which forward is returned.
    ActionForward aFwd = super.handle(command, mapping, form, req, res, errors);
    PropertyPage page = (PropertyPage)form;
    SaveChangesLogic.validateAndSaveChanges(req, page, errors);
    return aFwd;
    
  } // handle()
  

} // class AttributeSheetRefreshCommand
