/*
 * Sheet for an explicitly configured multi-COE relation. Initialization adds nothing to the user
 * object, and the relation attribute name comes from the sheet's scripts rather than being fixed
 * in code.
 */
package com.garderen.as.ui.cm.multicoe.struts.form;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.ui.common.property.PropertyPage;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;

public class MultiCOEExplicitRelationSheet extends MultiCOERelationSheet 
{

	protected void customInitialize(PropertyPage page, HttpServletRequest request, ActionErrors errors)
		throws ApplicationException, ValidationException, AuthorizationException
	{
		// do nothing here
	}

	private String relationAttrName = null;
	
	/**
	 * Takes the relation attribute name from the last script entry that
	 * starts with "/multicoe/".
	 */
	public String getRelationAttrName()
	{
		// The scan runs until a match is found, and the result is then cached. Each matching entry
		// overwrites the one before, so " /multicoe/Regions " gives "Regions". With no match the
		// field stays null and the array is scanned again on every call.
		if (relationAttrName == null)
		{
			String[] scriptsArray = this.getScripts();
			if (scriptsArray != null)
			{
				for (int i = 0; i < scriptsArray.length; i++)
				{
					String script = scriptsArray[i];
					if (script != null)
					{
						if (script.trim().startsWith("/multicoe/"))
						{
							relationAttrName = script.trim().substring("/multicoe/".length());
						}
					}
				}
			}
		}
		return relationAttrName;
	}
	
}
