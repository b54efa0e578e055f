/*
 * Clears the values of the selected attribute definitions on every existing instance of the page's
 * object type, then refreshes the page. Each id from selectBox is resolved against the object
 * type. A missing object type, missing type data or an unresolved id raises an
 * ApplicationException. Instances are handled only for the types named Channel, Site and
 * ContentType; for any other type the ids are still checked, but nothing is cleared. Unlike the
 * other commands here, this one does not save pending page edits first.
 */
package com.garderen.otm.struts.commands;

import com.garderen.as.client.common.AppObjectId;
import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.ChannelDBQuery;
import com.garderen.as.client.common.ChannelWhereClause;
import com.garderen.as.client.common.ObjectTypeData;
import com.garderen.as.client.common.RequestParameters;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.Channel;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.client.javabean.IPagingList;
import com.garderen.as.client.javabean.ObjectType;
import com.garderen.as.client.javabean.QueryManager;
import com.garderen.as.client.javabean.Site;
import com.garderen.as.ui.cm.ctm.struts.commands.CtmCommandsMsg;
import com.garderen.as.ui.common.property.PropertyPage;
import com.garderen.as.ui.common.property.PropertyUtils;
import com.garderen.as.ui.common.property.commands.RefreshCommand;
import com.garderen.util.MsgObject;
import com.garderen.util.StringQueryOp;

import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class CleanCommand extends RefreshCommand {

  public ActionForward handle(
    String command, ActionMapping mapping, ActionForm form, HttpServletRequest req, HttpServletResponse res, ActionErrors errors) 
    
    throws AuthorizationException, ValidationException, ApplicationException {

      PropertyPage page = (PropertyPage)form;

      ObjectType ot = (ObjectType)PropertyUtils.getAttribute(page, "vgnASContentType");
      if ( ot == null ) {
        MsgObject mo = CtmCommandsMsg.getMsgObject("6");
        throw ApplicationException.getOne(null, this, mo);
      }

      ObjectTypeData otd = ot.getData();
      if ( otd == null ) {
        MsgObject mo = CtmCommandsMsg.getMsgObject("7");
        throw ApplicationException.getOne(null, this, mo);
      }

  
    String values[] = req.getParameterValues("selectBox");
      // A request with no selectBox values skips the loop and only refreshes. Ids are handled in
      // order, so commits made for earlier ids are not undone if a later id fails to resolve.
      for(int i=0;values != null && i < values.length;i++){

        AppObjectId aoid = new AppObjectId (values[i]);
        AttributeDefinitionData add = otd.getAttributeDefinition(aoid);
        if ( add == null ) {
          MsgObject mo = CtmCommandsMsg.getMsgObject("9");
          throw ApplicationException.getOne(null, this, mo); 
        }

        // The branch is chosen by the object type's name, compared exactly and case-sensitively.
        if("Channel".equals(ot.getName())){
          ChannelDBQuery q = new ChannelDBQuery();
          ChannelWhereClause cwc = new ChannelWhereClause();
          // Only channels whose value for the attribute is not null are matched, and only their
          // content management ids are requested.
          cwc.checkAttribute(add.getName(), StringQueryOp.NOT_EQUAL, null);
          q.setWhereClause(cwc);
          q.addReturnsContentManagementId();
          // An ApplicationException from the query or from any commit ends the clearing and is
          // passed on to the caller.
          try{
            IPagingList qc = QueryManager.execute(q);

            List result = qc.asList();
            Iterator it = result.iterator();

            while (it.hasNext()) {
              Channel ch = (Channel)it.next();
              // The query asks only for the id, so each channel is reloaded by that id before its
              // value is set to null and committed.
              ch = (Channel)Channel.findByContentManagementId(ch.getContentManagementId());
              ch.setAttributeValue(add.getName(),null);
              ch.commit();
            }
          }
          catch (ApplicationException e) {
            throw e;
          }
        }
        else if("Site".equals(ot.getName())){
          IPagingList qc = Site.findAll();
            
          List result = qc.asList();
          Iterator it = result.iterator();

          while (it.hasNext()) {
            Site st = (Site)it.next();
            // Sites are not queried here, so all of them are listed, and only those with a
            // non-null value are reloaded, cleared and committed one at a time.
            if(st.getAttributeValue(add.getName()) != null){
              st = (Site)Site.findByContentManagementId(st.getContentManagementId(),new RequestParameters(false));
              st.setAttributeValue(add.getName(),null);
              st.commit();
            }
          }
        }
        else if("ContentType".equals(ot.getName())){
          IPagingList qc = ContentType.findAll();
            
          List result = qc.asList();
          Iterator it = result.iterator();

          while (it.hasNext()) {
            ContentType cti = (ContentType)it.next();
            // Content types are filtered and cleared the same way as sites.
            if(cti.getAttributeValue(add.getName()) != null){
              cti = (ContentType)ContentType.findByContentManagementId(cti.getContentManagementId(),new RequestParameters(false));
              cti.setAttributeValue(add.getName(),null);
              cti.commit();
            }
          }
        }
    }

    return super.handle(command, mapping, form, req, res, errors);
  } // handle()

}  // class CleanCommand
