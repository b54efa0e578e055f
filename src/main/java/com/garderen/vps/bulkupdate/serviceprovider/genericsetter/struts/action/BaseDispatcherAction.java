/*
 * Struts action that takes the content items selected in the request, checks that they all share
 * one content type, and hands off to a new-instance action supplied by a subclass to build the
 * editing form. doPerform sets several request attributes, resolves the shared type, runs the
 * delegate, and stores the forward it returns under GENERIC_SETTER_FORWARD. getActionForward reads
 * that attribute, so doPerform must have run earlier in the same request. When the delegate gives
 * no forward, an error is recorded and the window-close page is used instead.
 */
package com.garderen.vps.bulkupdate.serviceprovider.genericsetter.struts.action;

import com.garderen.as.client.common.ManagedObjectDBQuery;
import com.garderen.as.client.common.ManagedObjectWhereClause;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.IPagingList;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.client.javabean.QueryManager;
import com.garderen.as.ui.cm.coe.struts.action.COENewInstanceAction;
import com.garderen.as.ui.common.VgnActionError;
import com.garderen.as.ui.common.action.VgnActionForward;
import com.garderen.as.ui.console.rbhp.RoleBasedHomePageMsg;
import com.garderen.as.ui.serviceprovider.common.struts.action.SPFAction;
import com.garderen.util.CustomerMsg;
import com.garderen.util.InQueryOp;
import com.garderen.util.MsgObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public abstract class BaseDispatcherAction extends SPFAction {

    /* (non-Javadoc)
     * @see com.garderen.as.ui.serviceprovider.common.struts.action.SPFAction
     * #doPerform(org.apache.struts.action.ActionMapping,
     * org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest,
     * javax.servlet.http.HttpServletResponse,
     * org.apache.struts.action.ActionErrors)
     */
    public void doPerform(ActionMapping mapping, ActionForm form,
                          HttpServletRequest request,
                          HttpServletResponse response,
                          ActionErrors errors) throws
                                               ApplicationException,
                                               ValidationException,
                                               AuthorizationException,
                                               IOException, ServletException {
        // The tail of the spfLP parameter becomes spfRP, and an empty spfLP attribute is set; the
        // request parameter of the same name is left as it was.
        String spfProjId = getCurrentProjectId(request);
        request.setAttribute("spfRP", spfProjId);
        request.setAttribute("spfLP", "");
        request.setAttribute("propertiesClose", Boolean.TRUE.toString());
        // spfSOs must be present, or the loop throws NullPointerException. Each id gets a leading
        // caret, so ids A and B give spfCustom "^A^B".
        String idArray[] = request.getParameterValues("spfSOs");
        StringBuffer sb = new StringBuffer("");
        for (int i = 0; i < idArray.length; i++) {
            String id = idArray[i];
            sb.append("^").append(idArray[i]);
        }
        String spfCustom = sb.toString();
        request.setAttribute("spfCustom", spfCustom);

        ActionForward actionForward = null;
        // A selection with mixed types throws ValidationException here, which stops doPerform
        // before any delegate is created.
        String spfOT = getContentTypeId(idArray);
        // The subclass supplies the delegate, which is given the project id and type id before
        // perform runs on the same mapping, form, request and response.
        COENewInstanceAction newInstanceAction = getNewInstanceAction();
        newInstanceAction.setProjectId(spfProjId);
        newInstanceAction.setObjectType(spfOT);

        actionForward = newInstanceAction.perform(mapping, form, request, 
                                                  response);
        // A null forward leaves nothing for getActionForward to read, so it falls back to the
        // window-close page.
        request.setAttribute("GENERIC_SETTER_FORWARD", actionForward);
        
        if(actionForward == null){
            // The message object under key 23 is added under an empty property name, so the error
            // is not tied to one form field.
            MsgObject mo = RoleBasedHomePageMsg.getMsgObject("23");
            errors.add("", new VgnActionError(mo));
        }
    }

    /* (non-Javadoc)
     * @see com.garderen.as.ui.serviceprovider.common.struts.action.
     * SPFAction#getActionForward(org.apache.struts.action.ActionMapping,
     * org.apache.struts.action.ActionForm, javax.servlet.http.HttpServletRequest,
     * javax.servlet.http.HttpServletResponse)
     */
    public ActionForward getActionForward(ActionMapping mapping,
                                          ActionForm form,
                                          HttpServletRequest request,
                                          HttpServletResponse response) {
        // Returns the delegate's forward saved by doPerform. When there is none, it builds a
        // forward to windowClose.jsp in the /AppConsole context.
        ActionForward af = 
            (ActionForward)request.getAttribute("GENERIC_SETTER_FORWARD");
        if(af == null){
            /*no forward from the new-instance action, so close the window*/
            af = new VgnActionForward();
            ((VgnActionForward)af).setContext("/AppConsole");
            af.setPath("/secure/common/windowClose.jsp");
        }
        return af;
    }

    /**
     * Returns the part of spfLP from its last slash onward, slash included, so "/a/b/c" gives
     * "/c". spfLP must be present and contain a slash; otherwise the call throws, because of null
     * or an index of -1.
     */
    private String getCurrentProjectId(HttpServletRequest request) {
        String spfLP = request.getParameter("spfLP");
        return spfLP.substring(spfLP.lastIndexOf("/"));
    }

    /**
     * Queries the managed objects whose content management ids are in the selection, asking only
     * for their object type id, and returns the one type id they share. With no results it returns
     * null. If the results hold types T and U, it throws ValidationException at the first result
     * whose type differs.
     */
    protected String getContentTypeId(String[] idArray) throws ApplicationException,
                                                   ValidationException {
        String id = null;
        ManagedObjectDBQuery query = new ManagedObjectDBQuery();
        query.addReturnsObjectTypeId();
        ManagedObjectWhereClause clause = new ManagedObjectWhereClause();
        List moVCMRefList = new ArrayList();
        for (int i = 0; i < idArray.length; i++) {
            moVCMRefList.add(new ManagedObjectVCMRef(idArray[i]));
        }
        clause.checkContentManagementIds(InQueryOp.IN, 
                                         (ManagedObjectVCMRef[])moVCMRefList.toArray(new ManagedObjectVCMRef[0]));
        query.addWhereClause(clause);

        IPagingList results = QueryManager.execute(query);
        List resultList = results.asList();
        
        Iterator iter = resultList.iterator();
        while(iter.hasNext()){
            ManagedObject mo = (ManagedObject)iter.next();
            // The first result sets the expected type id, and each later result must match it.
            String currTypeId = mo.getObjectType().getContentManagementId().getId();
            if(id != null){
                if(!id.equals(currTypeId)){
                    IllegalStateException e = 
                        new IllegalStateException("Must select instances of the same type");
                    //TODO - find a suitable message object!
                    throw ValidationException.getOne(this, 
                                                     CustomerMsg.getMsgObject(e.getMessage()), 
                                                     e);                    
                }
            } else {
                id = currTypeId;
            }
        }
        return id;

    }
    
    /**
     * Builds the same window-close forward that getActionForward falls back to.
     */
    protected ActionForward getDefaultErrorActionForward() {
        VgnActionForward af = new VgnActionForward();
        af.setContext("/AppConsole");
        af.setPath("/secure/common/windowClose.jsp");
        return af;
    }
    
    /**
     * Called once per doPerform; the returned action builds the form for the resolved type.
     */
    protected abstract COENewInstanceAction getNewInstanceAction();
}
