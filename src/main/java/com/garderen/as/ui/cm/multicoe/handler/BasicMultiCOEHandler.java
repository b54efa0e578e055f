package com.garderen.as.ui.cm.multicoe.handler;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.ui.cm.multicoe.userobject.MultiCOEUserObject;

import javax.servlet.http.HttpServletRequest;

/**
 * Hooks that the multi-item editor runs on a row it creates or appends. The values copied into a
 * new row come from the master instance; channel and category hooks do nothing here.
 */
public class BasicMultiCOEHandler
{
	/**
	 * The master's value of sourceAttrName, or null when there is no master or no name.
	 */
	public Object getTargetAttributeValue(HttpServletRequest request, MultiCOEUserObject userObject, String sourceAttrName,
		ContentInstance targetContentInstance, String targetAttrName) throws ApplicationException
	{
		Object ret = null;
		ContentInstance masterContentInstance = userObject.getMasterContentInstance();
		if (masterContentInstance != null && sourceAttrName != null)
		{
			ret = masterContentInstance.getAttributeValue(sourceAttrName);
		}
		return ret;
	}

	public void setChannelAssociations(MultiCOEUserObject userObject, ContentInstance targetContentInstance)
		throws ApplicationException, ValidationException
	{
	}

	public void setTaxonomyAssociations(MultiCOEUserObject userObject, ContentInstance targetContentInstance)
		throws ApplicationException, ValidationException
	{
	}
}
