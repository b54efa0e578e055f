/*
 * Drives the attribute tab of a property page. Switching tabs and submitting both go through
 * validateRequest. Leaving the tab saves the request's changes before the base class handles the
 * switch. Pre-init loads the edited object's type through FormUtils.setupBackingData, but only
 * when the page has a non-blank object id.
 */
package com.garderen.otm.struts.form;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.ui.common.logic.CapabilityLogic;
import com.garderen.as.ui.common.property.BasePropertySheet;
import com.garderen.as.ui.common.property.PropertyPage;
import com.garderen.authz.client.Capability;
import com.garderen.logging.context.ContextLogger;
import com.garderen.otm.struts.logic.SaveChangesLogic;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

/**
 * Attribute sheet of the PropertyPage
 */
public class AttributeSheet extends BasePropertySheet
{
    /* Logger Handle */
	private static ContextLogger log = ContextLogger.getLogger(AttributeSheet.class);

	/**
	 * @see com.garderen.as.ui.common.property.BasePropertySheet#getRequiredCapabilities()
	 */
	public Capability[] getRequiredCapabilities()
	{
		// The page's new-object flag is passed along with the fixed first argument, so the
		// capabilities returned depend on whether the page is creating an object or editing one.
		return CapabilityLogic.buildObjectCapabilities(0, super._page.isNewObject());
	}

	/* (non-Javadoc)
	 * @see com.garderen.as.ui.common.property.BasePropertySheet#validateSwitch(org.apache.struts.action.ActionMapping, javax.servlet.http.HttpServletRequest)
	 */

	public ActionErrors validateSwitch(ActionMapping mapping, HttpServletRequest request)
	{
		if( log.isDebugEnabled() )
			log.debug("Validating AttributeSheet on switch");

		// Switching away applies the same checks as a final submit, so a tab change cannot get
		// past a rule that submit enforces.
		return this.validateRequest(mapping, request);
	}

	/* (non-Javadoc)
	 * @see com.garderen.as.ui.common.property.BasePropertySheet#validateSubmit(org.apache.struts.action.ActionMapping, javax.servlet.http.HttpServletRequest)
	 */
	public ActionErrors validateSubmit(ActionMapping mapping, HttpServletRequest request)
	{
		if( log.isDebugEnabled() )
			log.debug("Validating AttributeSheet on submit");

		// Shares validateRequest with validateSwitch, so any rule added there applies to both
		// paths at once.
		return this.validateRequest(mapping, request);
	}

	/**
	 * Validate the contents of the request.
	 *
	 * @param mapping
	 *            ActionMapping
	 * @param request
	 *            HttpServletRequest
	 * @return ActionErrors
	 */
	protected ActionErrors validateRequest(ActionMapping mapping, HttpServletRequest request)
	{
		if( log.isDebugEnabled() )
			log.debug("Validating AttributeSheet request elements");

		// A new collection is built on every call, so errors from one request never carry over
		// into another.
		ActionErrors errors = new ActionErrors();

		if( log.isDebugEnabled() )
			log.debug("Exiting AttributeSheet validation with " + errors.size() + " errors.");

		return errors;
	}


	/* (non-Javadoc)
	 * @see com.garderen.as.ui.common.property.BasePropertySheet#doSwitchFrom(org.apache.struts.action.ActionMapping, com.garderen.as.ui.common.property.PropertyPage, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse, org.apache.struts.action.ActionErrors)
	 */
	@Override
	public void doSwitchFrom(ActionMapping mapping, PropertyPage page,
			HttpServletRequest request, HttpServletResponse response, ActionErrors errors) throws AuthorizationException, ValidationException, ApplicationException
	{
		log.debug("doSwitchFrom");

		// Changes are saved before the base switch logic runs; if saveChanges throws,
		// super.doSwitchFrom is skipped and the exception propagates to the caller.
		SaveChangesLogic.saveChanges(request,page);
		super.doSwitchFrom(mapping, page, request, response, errors);
	}

	/* (non-Javadoc)
	 * @see com.garderen.as.ui.common.property.BasePropertySheet#doPreInit(org.apache.struts.action.ActionMapping, com.garderen.as.ui.common.property.PropertyPage, javax.servlet.http.HttpServletRequest, org.apache.struts.action.ActionErrors)
	 */
	@Override
	public void doPreInit(ActionMapping mapping, PropertyPage page,
			HttpServletRequest request, ActionErrors errors) throws ValidationException, ApplicationException, AuthorizationException
	{
		log.debug("doPreInit");
		// The base pre-init always runs first, even when the id checks below end the method early.
		super.doPreInit(mapping, page, request, errors);

		String vcmId = page.getObjectId();

		// With no object id there is nothing to look up, so backing data is skipped.
		if ( vcmId == null )
		{
			return;
		}

		// A whitespace-only id such as "   " trims to length 0 and is treated the same as a
		// missing id.
		if (vcmId.trim().length() == 0 )
		{
			return;
		}
		log.debug("setting up backing data");
		// setupBackingData stores the found object type on the page under "vgnASContentType" and
		// sets the page name. Lookup and validation problems are added to errors instead of being
		// thrown.
		FormUtils.setupBackingData(vcmId, mapping, page, request, errors);

	}

	/* (non-Javadoc)
	 * @see com.garderen.as.ui.common.property.BasePropertySheet#doPopulate(com.garderen.as.ui.common.property.PropertyPage, javax.servlet.http.HttpServletRequest, org.apache.struts.action.ActionErrors)
	 */
	@Override
	public void doPopulate(PropertyPage page, HttpServletRequest request, ActionErrors errors) throws AuthorizationException, ValidationException,	ApplicationException {
		log.debug("doPopulate");
		super.doPopulate(page, request, errors);
	}


	/**
	 * @see
	 * com.garderen.as.ui.common.property.BasePropertySheet#needsKeepAlive()
	 */
	protected boolean needsKeepAlive()
	{
		// Returns true, so the base sheet's keep-alive handling is requested for this sheet.
		return true;
	}

}
