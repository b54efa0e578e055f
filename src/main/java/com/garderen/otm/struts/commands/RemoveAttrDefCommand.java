/*
 * Removes the selected extensible attribute definitions from the page's object type and refreshes
 * the page. Pending edits are validated and saved first; if the save reports errors, nothing is
 * removed and the page is refreshed to show them. Each id from selectBox must resolve to a
 * definition of the type, or an ApplicationException is raised.
 */
package com.garderen.otm.struts.commands;

import com.garderen.as.client.common.AppObjectId;
import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.ObjectTypeData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ObjectType;
import com.garderen.as.ui.cm.ctm.struts.commands.CtmCommandsMsg;
import com.garderen.as.ui.common.property.PropertyPage;
import com.garderen.as.ui.common.property.PropertyUtils;
import com.garderen.as.ui.common.property.commands.RefreshCommand;
import com.garderen.logging.context.ContextLogger;
import com.garderen.otm.struts.logic.SaveChangesLogic;
import com.garderen.util.MsgObject;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class RemoveAttrDefCommand extends RefreshCommand {

  public ActionForward handle(
    String command, ActionMapping mapping, ActionForm form, HttpServletRequest req, HttpServletResponse res, ActionErrors errors) 
    throws AuthorizationException, ValidationException, ApplicationException {

      PropertyPage page = (PropertyPage)form;

      // First make sure the current displayed model is saved, so we don't lose some 
      // changes a user might have made.
      SaveChangesLogic.validateAndSaveChanges(req, page, errors);
      // The early return leaves the object type untouched, so the user can correct the errors
      // shown before anything is removed.
      if ( !errors.empty() ) {
        return super.handle(command, mapping, form, req, res, errors);
      }

      // The object type is read from the page attribute vgnASContentType; a missing type or
      // missing type data stops the command before any id is read.
      ObjectType ct = (ObjectType)PropertyUtils.getAttribute(page, "vgnASContentType");
      if ( ct == null ) {
        MsgObject mo = CtmCommandsMsg.getMsgObject("6");
        throw ApplicationException.getOne(null, this, mo);
      }

      ObjectTypeData ctd = ct.getData();
      if ( ctd == null ) {
        MsgObject mo = CtmCommandsMsg.getMsgObject("7");
        throw ApplicationException.getOne(null, this, mo);
      }

      String values[] = req.getParameterValues("selectBox");
      // With no selectBox values the loop is skipped and only the refresh runs. Ids are removed
      // one by one, so if a later id is unknown, the earlier removals from the type data have
      // already been made.
      for(int i=0;values != null && i < values.length;i++){

        log.debug("Removing value " + values[i]);

        AppObjectId aoid = new AppObjectId (values[i]);
        AttributeDefinitionData add = ctd.getAttributeDefinition(aoid);
        if ( add == null ) {
          MsgObject mo = CtmCommandsMsg.getMsgObject("9");
          throw ApplicationException.getOne(null, this, mo); 
        }

        // A failed removal is logged at debug level and then rethrown, so the remaining ids are
        // not processed and the user gets the error.
        try {
          ctd.removeExtensibleAttributeDefinition(add);
        } catch (ApplicationException e) {
          if ( log.isDebugEnabled()) {
            log.debug("Exception deleting extensible attribute " + add.getName());
          }
          throw e;
        }

    }

    // The refresh runs only after every selected id has been removed.
    ActionForward forward = super.handle(command, mapping, form, req, res, errors);
    return forward;  
  } // handle()

  private static ContextLogger log = ContextLogger.getLogger(RemoveAttrDefCommand.class);
}
