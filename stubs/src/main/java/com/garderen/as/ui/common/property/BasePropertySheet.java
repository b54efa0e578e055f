// Stand-in for the CMS host: a property sheet form bean; it knows its page and fills its properties from the request.
package com.garderen.as.ui.common.property;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.util.RequestUtils;

public class BasePropertySheet extends ActionForm implements PropertySheet {
	/** The page this sheet belongs to, set when the page takes its sheets. */
	protected PropertyPage _page;
	protected boolean dirty;
	private boolean isMultipart;
	private String title;
	private String[] scripts;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String[] getScripts() {
		return scripts;
	}

	public void setScripts(String[] scripts) {
		this.scripts = scripts;
	}

	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	public boolean getIsMultipart() {
		return isMultipart;
	}

	public void setIsMultipart(boolean isMultipart) {
		this.isMultipart = isMultipart;
	}

	public void doPreInit(ActionMapping mapping, PropertyPage page, HttpServletRequest request, ActionErrors errors)
			throws ApplicationException, AuthorizationException, ValidationException {
	}

	public void doInit(ActionMapping mapping, PropertyPage page, HttpServletRequest request, ActionErrors errors)
			throws ApplicationException, AuthorizationException, ValidationException {
	}

	public void doLoad(ActionMapping mapping, PropertyPage page, HttpServletRequest request, ActionErrors errors)
			throws ApplicationException, AuthorizationException, ValidationException {
	}

	/** Hook for a sheet to register its event handlers; the stand-in's sheets register none. */
	public void doInitEventHandlers(ActionMapping mapping, PropertyPage page, HttpServletRequest request,
			ActionErrors errors) throws ApplicationException, AuthorizationException, ValidationException {
	}

	public void doSwitchTo(ActionMapping mapping, PropertyPage page, HttpServletRequest request,
			HttpServletResponse response, ActionErrors errors)
			throws ApplicationException, AuthorizationException, ValidationException {
	}

	public void doSwitchFrom(ActionMapping mapping, PropertyPage page, HttpServletRequest request,
			HttpServletResponse response, ActionErrors errors)
			throws ApplicationException, AuthorizationException, ValidationException {
	}

	/** Copies the request parameters onto this sheet's bean properties. */
	public void doPopulate(PropertyPage page, HttpServletRequest request, ActionErrors errors)
			throws AuthorizationException, ValidationException, ApplicationException {
		try {
			RequestUtils.populate(this, request);
		} catch (ServletException e) {
			throw ApplicationException.getOne(this, e);
		}
	}

	public ActionErrors validateSubmit(ActionMapping mapping, HttpServletRequest request) {
		return new ActionErrors();
	}
}
