/*
 * Does no work: doPerform has an empty body, and getActionForward returns null for every request.
 */
package com.garderen.vps.manifest.struts.action;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.ui.serviceprovider.common.struts.action.SPFAction;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * <B><code>EmptyManifestAction</code></B> performs no work and returns no forward.
 */
public class EmptyManifestAction
   extends SPFAction
{

   public ActionForward getActionForward ( ActionMapping       mapping ,
                                           ActionForm          form ,
                                           HttpServletRequest  request ,
                                           HttpServletResponse response )
   {
      // Null is returned for every mapping and request, so this action supplies no forward path.
      return null;
   }

   /**
    * Left empty, so no clipboard, session or request state is read or changed and no errors are
    * added.
    */
   public void doPerform ( ActionMapping       mapping ,
                           ActionForm          form ,
                           HttpServletRequest  request ,
                           HttpServletResponse response ,
                           ActionErrors        errors )
      throws ApplicationException, ValidationException, AuthorizationException, IOException, ServletException
   {
   }

}
