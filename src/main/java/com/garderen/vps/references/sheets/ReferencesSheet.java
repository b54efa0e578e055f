/*
 * Sets up a property sheet for one managed object. After the base sheet's own setup, it resolves
 * the page's object id to a ManagedObject kept in thisMo. It then stores a RequestParameters,
 * bound to the request locale and the page, under the request attribute "reqParams". A
 * RemoteException during retrieval is rethrown as an ApplicationException.
 */
package com.garderen.vps.references.sheets;

import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.ui.common.property.BasePropertySheet;
import com.garderen.as.ui.common.property.PropertyPage;
import com.garderen.as.ui.spf.RequestParameters;
import com.garderen.util.CustomerMsg;
import com.garderen.util.MsgObject;

import java.rmi.RemoteException;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

public class ReferencesSheet extends BasePropertySheet{
	
	/**
	 * Stays null when the page has no object id, so code reading it must handle null.
	 */
	protected ManagedObject thisMo = null;
	

	public ManagedObject getThisMo() {
		return thisMo;
	}

	public void setThisMo(ManagedObject thisMo) {
		this.thisMo = thisMo;
	}

	@Override
	public void doInit(
			ActionMapping mapping,
			PropertyPage page,
			HttpServletRequest request,
			ActionErrors errors)
                throws ApplicationException,
                AuthorizationException,
                ValidationException {
		
		super.doInit(mapping, page, request, errors);
		String objectId = page.getObjectId();
		
		 try
		 {
		     // A null or empty id skips retrieval and leaves thisMo unchanged.
		     if (objectId != null && objectId.length() > 0)
		     {
		         ManagedObjectVCMRef vref = new ManagedObjectVCMRef(objectId);
		         this.thisMo = vref.retrieveManagedObject();
		     }
		 }
		 catch (RemoteException exception)
		 {
		     // The remote message becomes a customer message, and the original exception is passed
		     // along with it.
		     MsgObject msg = CustomerMsg.getMsgObject(exception.getMessage());
		
		     throw ApplicationException.getOne(this, msg, exception);
		 }
		 
		 //Load request parameters 
         RequestParameters reqParams = new RequestParameters();
         // Runs after the try block, so reqParams is stored even when no object was retrieved.
         reqParams.setLocale(request.getLocale());
         reqParams.setUserObject(page);
         request.setAttribute("reqParams",reqParams);
	}

}
