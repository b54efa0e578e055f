package com.garderen.as.ui.cm.multicoe.serviceprovider;

import com.garderen.as.client.javabean.IPagingList;
import com.garderen.as.common.util.ArrayPagingList;
import com.garderen.as.ui.cm.multicoe.userobject.MultiCOEUserObject;
import com.garderen.as.ui.spf.RequestParameters;
import com.garderen.as.ui.spf.SPFException;
import com.garderen.as.ui.spf.ServiceProviderBase;

/**
 * Lists the rows of a multi-item sheet: the request's user object (a MultiCOEUserObject) is its one
 * container.
 */
public class MultiCOEServiceProvider extends ServiceProviderBase
{
	public IPagingList getContainerChildren(RequestParameters requestParameters) throws SPFException
	{
		MultiCOEUserObject userObject = (MultiCOEUserObject) requestParameters.getUserObject();
		return new ArrayPagingList(new MultiCOEServiceProviderContainer[] {new MultiCOEServiceProviderContainer(this, userObject)});
	}
}
