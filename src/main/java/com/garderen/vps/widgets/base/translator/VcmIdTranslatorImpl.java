/*
 * Translates an object ID into the name of the managed object it refers to and leaves headers
 * untouched. Only values exactly 40 characters long are looked up. Any other value, a lookup whose
 * object is empty, or a RemoteException during lookup gives back the original value.
 */
package com.garderen.vps.widgets.base.translator;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.vps.dropdown.utility.RuntimeContentInstanceUtility;
import com.garderen.wcm.util.widgets.WidgetUtils;
import com.garderen.wcm.widgets.translator.ITranslator;

import java.io.Serializable;
import java.rmi.RemoteException;

public class VcmIdTranslatorImpl implements ITranslator, Serializable
{
	/**
	 * This method returns the original header
	 */
	@Override
	public String translateHeader (AttributeDefinitionData pAdd, String pOriginalVal) throws AuthorizationException, ValidationException, ApplicationException
	{
		return pOriginalVal;
	}

	/**
	 * This method translates a vcmid to the objectname.
	 */
	@Override
	public String translateValue (AttributeDefinitionData pAdd, String pOriginalVal) throws AuthorizationException, ValidationException, ApplicationException
	{
		if (pOriginalVal != null && pOriginalVal.length() == 40)
		{
			try
			{
				ManagedObject mo = RuntimeContentInstanceUtility.lookupMO(pOriginalVal);
				if (WidgetUtils.isEmpty(mo)) return pOriginalVal;
				return mo.getName();
			} catch (RemoteException e)
			{
				// The remote failure is printed but not rethrown, so the caller receives the
				// untranslated value.
				e.printStackTrace();
			}
		}
		return pOriginalVal;
	}
}
