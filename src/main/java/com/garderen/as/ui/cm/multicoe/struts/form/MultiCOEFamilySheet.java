package com.garderen.as.ui.cm.multicoe.struts.form;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.ui.cm.multicoe.userobject.MultiCOEUserObject;
import com.garderen.as.ui.common.property.PropertyPage;

import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

/**
 * A multi-item sheet whose rows are the family of the page's object: the items that the subclass
 * finds for it.
 */
public abstract class MultiCOEFamilySheet extends BaseMultiCOESheet
{
	/**
	 * Sets up the user object once its master is taken from the page.
	 */
	protected abstract void customInitialize(PropertyPage page, HttpServletRequest request, ActionErrors errors)
		throws ApplicationException, ValidationException, AuthorizationException;

	public abstract ContentInstance[] getFamilyMembers()
		throws ApplicationException, ValidationException, AuthorizationException;

	public PropertyPage getPropertyPage()
	{
		return _page;
	}

	/**
	 * Takes the page's content type and instance as master, sets the user object up and lists the
	 * family members.
	 */
	public void doLoad(ActionMapping mapping, PropertyPage page, HttpServletRequest request, ActionErrors errors)
		throws ApplicationException, AuthorizationException, ValidationException
	{
		super.doLoad(mapping, page, request, errors);
		saveCommonPageAttributes(page);
		customInitialize(page, request, errors);
		MultiCOEUserObject userObject = getUserObject();
		userObject.setAssetIdList(new ArrayList());
		userObject.setAssetMap(new HashMap());
		userObject.load(getFamilyMembers());
		userObject.setSheetName(getTitle());
	}
}
