/*
 * Renders a property sheet tab that lists, as HTML, the managed objects that refer to the current
 * object and the ones it refers to. The sheet framework calls doPreInit first, which loads the
 * edited object into _mo unless the page is for a new object. doPopulate then stores that object's
 * XML in _referencesHtml. doInit builds the two link lists and puts them in the request under
 * "associationsHtml". Each listed object becomes one line from renderMoLine: a viewer link, its
 * type, an approve link or the word "approved", and, for content instances, a remove link.
 */
package com.garderen.vps.references.sheets;

import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ContentManagementOps;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.client.javabean.ObjectType;
import com.garderen.as.ui.common.property.BasePropertySheet;
import com.garderen.as.ui.common.property.PropertyPage;
import com.garderen.logging.context.ContextLogger;

import java.rmi.RemoteException;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.util.ResponseUtils;

public class SimpleReferencesSheet extends BasePropertySheet {

	private static ContextLogger logger = ContextLogger.getLogger(SimpleReferencesSheet.class);

	protected ManagedObject _mo;

	protected String _referencesHtml;

	/* (non-Javadoc)
	 * @see com.garderen.as.ui.common.property.BasePropertySheet#doPreInit(org.apache.struts.action.ActionMapping, com.garderen.as.ui.common.property.PropertyPage, javax.servlet.http.HttpServletRequest, org.apache.struts.action.ActionErrors)
	 */
	public void doPreInit(ActionMapping mapping, PropertyPage page,
			HttpServletRequest request, ActionErrors errors)
			throws ApplicationException, AuthorizationException,
			ValidationException {
		logger.debug("doPreInit()...");
		// New objects have no stored counterpart to look up, so _mo is cleared instead.
		if (!_page.isNewObject()) {
			String objectId = _page.getObjectId();
			ManagedObjectVCMRef vref = new ManagedObjectVCMRef(objectId);
			ManagedObject theMO = ManagedObject.findByContentManagementId(
					vref, null);
			// A missing object is reported through errors, and the method returns before assigning
			// _mo.
			if (theMO == null) {
				errors
						.add(
								"com.garderen.as.client.exception.ApplicationException",
								new ActionError("test"));
				return;
			}
			_mo = theMO;
		}
		else {
			_mo = null;
		}
	}

	/* (non-Javadoc)
	 * @see com.garderen.as.ui.common.property.BasePropertySheet#doPopulate(com.garderen.as.ui.common.property.PropertyPage, javax.servlet.http.HttpServletRequest, org.apache.struts.action.ActionErrors)
	 */
	public void doPopulate(PropertyPage page, HttpServletRequest request,
			ActionErrors errors) throws ValidationException,
			ApplicationException, AuthorizationException {
		logger.debug("doPopulate()...");

		super.doPopulate(page, request, errors);

		// This is the same new-object test as in doPreInit, so _mo is only read here on pages
		// where doPreInit looked it up.
		if (!_page.isNewObject()) {
			_referencesHtml = _mo.toXML();
		}

	}

	/* (non-Javadoc)
	 * @see com.garderen.as.ui.common.property.BasePropertySheet#doInit(org.apache.struts.action.ActionMapping, com.garderen.as.ui.common.property.PropertyPage, javax.servlet.http.HttpServletRequest, org.apache.struts.action.ActionErrors)
	 */
	public void doInit(ActionMapping mapping, PropertyPage page,
			HttpServletRequest request, ActionErrors errors)
			throws ApplicationException, AuthorizationException,
			ValidationException {

		logger.debug("doInit()");
		
		super.doInit(mapping, page, request, errors);

		StringBuffer output = new StringBuffer();
		
		output.append("<hr>");
		
		String objectId = page.getObjectId();
		
		ManagedObjectVCMRef vref = null;
		try {
			// A null or empty id skips both lookups, leaving the output as the lone "<hr>".
			if (objectId != null && objectId.length() > 0) {
				vref = new ManagedObjectVCMRef(objectId);
				
				ManagedObjectVCMRef[] mos = ContentManagementOps.getReferringManagedObjects(vref);
				
				output.append("<BR>");
				output.append("<h2>Referring Managed Objects</h2>");
				
				// A failure to load one referring object is printed and that entry is skipped, so
				// the rest of the list still renders.
				for (int i=0; i<mos.length; i++) {
					try {
						ManagedObject mo = mos[i].retrieveManagedObject();
						
						renderMoLine(output, mo);
						
					} catch (ApplicationException e) {
						e.printStackTrace();
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
				
				// mos is reused for the opposite direction, with the same per-item skip on
				// failure.
				mos = ContentManagementOps.getReferredManagedObjects(vref);

				output.append("<BR>");
				output.append("<h2>Referred Managed Objects</h2>");
				
				for (int i=0; i<mos.length; i++) {
					try {
						ManagedObject mo = mos[i].retrieveManagedObject();
						
						renderMoLine(output, mo);
						
					} catch (ApplicationException e) {
						e.printStackTrace();
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (ApplicationException e) {
			// An ApplicationException from the reference constructor or either lookup ends the
			// listing and adds an error; whatever HTML was built so far is still published below.
			logger.debug("VCMRef is null");
			errors.add("com.garderen.as.client.exception.ApplicationException",
					new ActionError("test"));
			e.printStackTrace();
		}
		
		// The attribute is set even on failure or an empty id, so the page always finds it.
		request.setAttribute("associationsHtml", output.toString());
		
	}
	
	private void renderMoLine(StringBuffer output, ManagedObject mo) throws com.garderen.as.client.exception.ApplicationException {
		// ObjectType instances keep the literal label "ObjectType" instead of asking for their own
		// type.
		String objTypeName = "ObjectType";
		if (!(mo instanceof ObjectType)) {
			objTypeName = mo.getObjectType().getName();
		}

		output.append("<a href=\"/AppConsole/secure/cmaViewer.do?spfAId=");
		output.append(mo.getContentManagementId().getId());
		output.append("&propertiesClose=true");
		output.append("\" target=\"associationsTab\">");
		// The name and the type name pass through ResponseUtils.filter, which escapes HTML special
		// characters before they go into the markup.
		output.append(ResponseUtils.filter(mo.getName()));
		output.append(" </a> (");
		output.append(ResponseUtils.filter(objTypeName));
		output.append(")");
		
		String szApprove = "<a href=\"/references-sp/secure/sheets/approve.jsp?spfAId=" + mo.getContentManagementId().getId() + "\" target=\"associationsTab\">approve</a>";

		// The status check ignores case, so "Approved" or "APPROVED" both replace the approve link
		// with the plain text "approved"; a null status keeps the link.
		if (mo.getStatus() !=null && mo.getStatus().equalsIgnoreCase("approved")) {
			szApprove = "approved";
		}
		
		output.append(szApprove);
		
		// Only content instances get a remove link.
		if (mo instanceof ContentInstance) {
			String szRemove = " <a href=\"/references-sp/secure/sheets/remove.jsp?spfAId=" + mo.getContentManagementId().getId() + "\" target=\"associationsTab\">remove</a>";
			output.append(szRemove);
		}
		
		output.append("<br>");
	}

}
