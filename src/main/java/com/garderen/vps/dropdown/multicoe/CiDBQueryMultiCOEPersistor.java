package com.garderen.vps.dropdown.multicoe;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.ui.cm.multicoe.struts.form.MultiCOEFamilySheet;
import com.garderen.as.ui.cm.multicoe.userobject.MultiCOEUserObject;
import com.garderen.as.ui.common.property.PersistorResult;
import com.garderen.as.ui.common.property.PropertyPage;
import com.garderen.as.ui.common.property.PropertySheetPersistor;

import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;

/**
 * <H3>Description</H3>
 *
 * The MultiCOEPersistor implementation to deal with crazy CIDB Query entity
 * setups.
 * <P>
 *
 */
public abstract class CiDBQueryMultiCOEPersistor implements PropertySheetPersistor {

	/**
	 * getMultiCOEFamilySheet
	 *
	 * @param page A Properterty Page.
	 * @return The processing PropertSheets MultiCOEFamilySheet Object.
	 */
	protected abstract MultiCOEFamilySheet getMultiCOEFamilySheet(PropertyPage page);

	/**
	 * Commits the family sheet and then reloads it with the family members
	 * from the database.
	 *
	 * @param page A Property Page.
	 * @param errors A List of Errors.
	 * @param request The servlet request.
	 * @param result Current Persistor Result.
	 * @return The updated Persistor Result
	 * @throws AuthorizationException When authoraization fails.
	 * @throws ApplicationException When an application exception occurs.
	 * @throws ValidationException When Validation fails.
	 */
	public PersistorResult doCommit(PropertyPage page, ActionErrors errors, HttpServletRequest request, PersistorResult result)
			throws AuthorizationException, ApplicationException, ValidationException {

		/*
		 * Only commit the MUC.
		 */
		MultiCOEFamilySheet sheet = getMultiCOEFamilySheet(page);
		MultiCOEUserObject userObject = sheet.getUserObject();
		// The family sheet itself is not saved here; only its user object is committed.
		userObject.commit();

		// The id list and asset map are emptied before reloading, so the sheet shows only the
		// members the query returns after the commit, not entries kept from before it.
		userObject.setAssetIdList(new ArrayList());
		userObject.setAssetMap(new HashMap());
		userObject.load(sheet.getFamilyMembers());

		// The incoming result is passed back unchanged.
		return result;
	}
}
