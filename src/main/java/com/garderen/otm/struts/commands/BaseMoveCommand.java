/*
 * Moves one selected attribute definition of the page's object type one step up or down in display
 * order. The handler first saves pending edits. It then loads the type's definitions into a map
 * keyed by ordering, resolves the id from the selectBox request parameter, and hands the
 * definition and the map to the subclass's switchOrder before refreshing. Any failed lookup raises
 * an ApplicationException built from a localized message.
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

import java.util.SortedMap;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

abstract public class BaseMoveCommand extends RefreshCommand {

  public ActionForward handle(
    String command, 
    ActionMapping mapping, 
    ActionForm form, 
    HttpServletRequest req, 
    HttpServletResponse res, 
    ActionErrors errors) 
    throws AuthorizationException, ValidationException, ApplicationException {

      // First make sure the current displayed model is saved, so we don't lose some 
      // changes a user might have made.
      PropertyPage page = (PropertyPage)form;
      // Saving first keeps user edits from being lost; if the save reports errors, the move is
      // skipped and the page is only refreshed so the errors show.
      SaveChangesLogic.validateAndSaveChanges(req, page, errors);
      if ( !errors.empty() ) {
        return super.handle(command, mapping, form, req, res, errors);
      }

      ObjectType ct = (ObjectType)PropertyUtils.getAttribute(page, "vgnASContentType");
      if ( ct == null ) {
        MsgObject mo = CtmCommandsMsg.getMsgObject("6");
        throw ApplicationException.getOne(null, this, mo);
      }
      log.debug("found " + ct.getName());

      ObjectTypeData ctd = ct.getData();
      if ( ctd == null ) {
        MsgObject mo = CtmCommandsMsg.getMsgObject("7");
        throw ApplicationException.getOne(null, this, mo);
      }
      log.debug("ObjectTypeDate is not null");

      // Keys are orderings, so the map iterates in display order, and its first and last keys mark
      // the ends of the list that subclasses check.
      SortedMap treeMap = new TreeMap();
      AttributeDefinitionData add[] = null;
      add = ctd.getAllAttributeDefinitions();

      int len = add.length;
      log.debug("found " + len + " attributes for current object");

      for (int i=0; i<len; i++)  {
        log.debug("processing " + add[i].getName());
        Integer orderVal = new Integer (add[i].getOrdering());
        // Duplicate orderings are bumped to the next free key so that no definition is dropped:
        // orderings 1, 1, 2 become keys 1, 2, 3.
        while (treeMap.containsKey(orderVal)) {
          orderVal = new Integer(orderVal.intValue() + 1);
        }
        treeMap.put(orderVal, add[i]);
      }

      String[] values = req.getParameterValues("selectBox");
      if ( values == null ) {
        MsgObject mo = CtmCommandsMsg.getMsgObject("8");
        throw ApplicationException.getOne(null, this, mo);
      }

      // Only the first selected id is moved; any further selections are ignored.
      log.debug("got value " + values[0]);
      AppObjectId aoid = new AppObjectId (values[0]);
      AttributeDefinitionData add2 = ctd.getAttributeDefinition(aoid);
      if ( add2 == null ) {
        MsgObject mo = CtmCommandsMsg.getMsgObject("9");
        log.debug("add is null");
        throw ApplicationException.getOne(null, this, mo);
      }

      // switchOrder changes orderings on the definition objects in place; the map itself is only
      // read.
      switchOrder(add2, treeMap); // implemented in child class
      ActionForward forward = super.handle(command, mapping, form, req, res, errors);
      return forward;
  } // handle()

  /**
   * Implemented by subclasses to swap the ordering of add with its neighbour found in treeMap, or
   * to leave it unchanged at an end of the list.
   */
  public abstract void switchOrder(AttributeDefinitionData add, SortedMap treeMap);

  private static ContextLogger log = ContextLogger.getLogger(BaseMoveCommand.class);

} // class BaseMoveCommand
