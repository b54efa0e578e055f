/*
 * Acts as the single container for a user object's rows, with MultiCOEServiceProviderAsset rows
 * under it. Each asset reads its column flags back through getUserObject. The children are built
 * anew on each call from the user object's key list and map, so rows added, removed or edited by
 * the sheet show on the next listing.
 */
package com.garderen.as.ui.cm.multicoe.serviceprovider;

import com.garderen.as.client.javabean.IPagingList;
import com.garderen.as.common.util.ArrayPagingList;
import com.garderen.as.ui.cm.multicoe.userobject.MultiCOEAsset;
import com.garderen.as.ui.cm.multicoe.userobject.MultiCOEUserObject;
import com.garderen.as.ui.spf.ExtendedAttribute;
import com.garderen.as.ui.spf.IHierarchicalObject;
import com.garderen.as.ui.spf.RequestParameters;
import com.garderen.as.ui.spf.SPFException;
import com.garderen.as.ui.spf.ServiceProviderContainerAssetBase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The rows of one user object, one asset per row in list order; its id is "rows".
 */
public class MultiCOEServiceProviderContainer extends ServiceProviderContainerAssetBase
{
	private MultiCOEUserObject userObject;

	public MultiCOEServiceProviderContainer(IHierarchicalObject parent, MultiCOEUserObject userObject)
	{
		super(parent);
		this.userObject = userObject;
	}

	public MultiCOEUserObject getUserObject()
	{
		return userObject;
	}

	public String getId() throws SPFException
	{
		// A fixed id is enough because the service provider returns only this one container per
		// user object.
		return "rows";
	}

	public ExtendedAttribute getLabelAttribute(RequestParameters requestParameters) throws SPFException
	{
		return new ExtendedAttribute("Name", userObject.getSheetName());
	}

	public IPagingList getNonContainerChildren(RequestParameters requestParameters) throws SPFException
	{
		List assets = new ArrayList();
		// Iterating the key list, not the map, keeps the rows in list order; by default the map is
		// a HashMap with no order.
		for (Iterator iter = userObject.getAssetIdList().iterator(); iter.hasNext();)
		{
			assets.add(new MultiCOEServiceProviderAsset(this, (MultiCOEAsset) userObject.getAssetMap().get(iter.next())));
		}
		return new ArrayPagingList(assets.toArray(new MultiCOEServiceProviderAsset[0]));
	}
}
