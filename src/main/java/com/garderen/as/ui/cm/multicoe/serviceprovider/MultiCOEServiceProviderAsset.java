/*
 * Wraps one MultiCOEAsset as a leaf under a MultiCOEServiceProviderContainer and turns its item
 * into the columns of a list row. getExtendedAttributes reads the show flags from the parent
 * container's user object, so the asset must be built with that container as its parent.
 * getLabelAttribute reuses the first column.
 */
package com.garderen.as.ui.cm.multicoe.serviceprovider;

import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.ui.cm.multicoe.userobject.MultiCOEAsset;
import com.garderen.as.ui.cm.multicoe.userobject.MultiCOEUserObject;
import com.garderen.as.ui.spf.ExtendedAttribute;
import com.garderen.as.ui.spf.IHierarchicalObject;
import com.garderen.as.ui.spf.RequestParameters;
import com.garderen.as.ui.spf.SPFErrorCode;
import com.garderen.as.ui.spf.SPFException;
import com.garderen.as.ui.spf.ServiceProviderAssetBase;
import com.garderen.util.VgnException;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of a multi-item list: the item's name, then its status and type as the user object
 * shows them. Its id is the row's key.
 */
public class MultiCOEServiceProviderAsset extends ServiceProviderAssetBase
{
	private MultiCOEAsset asset;

	public MultiCOEServiceProviderAsset(IHierarchicalObject parent, MultiCOEAsset asset)
	{
		super(parent);
		this.asset = asset;
	}

	public MultiCOEAsset getAsset()
	{
		return asset;
	}

	public String getId() throws SPFException
	{
		return asset.getObjectId();
	}

	public ExtendedAttribute getLabelAttribute(RequestParameters requestParameters) throws SPFException
	{
		// The name column is always added first, so index 0 exists even when the status and type
		// columns are hidden.
		return getExtendedAttributes(requestParameters)[0];
	}

	public ExtendedAttribute[] getExtendedAttributes(RequestParameters requestParameters) throws SPFException
	{
		// The cast needs the parent to be a MultiCOEServiceProviderContainer;
		// getNonContainerChildren builds each asset that way.
		MultiCOEUserObject userObject = ((MultiCOEServiceProviderContainer) getParent()).getUserObject();
		// A relation row whose link was not looked up has no item; each column then shows an empty
		// string instead of failing.
		ContentInstance ci = asset.getContentInstance();
		List attributes = new ArrayList();
		try
		{
			attributes.add(new ExtendedAttribute("Name", ci == null ? "" : ci.getName()));
			if (userObject.isShowStatus())
			{
				attributes.add(new ExtendedAttribute("Status", ci == null ? "" : ci.getStatus()));
			}
			if (userObject.isShowType())
			{
				// The type column shows the display name of the item's content type.
				attributes.add(new ExtendedAttribute("Type", ci == null ? "" : ci.getObjectType().getData().getDisplayName()));
			}
		}
		catch (VgnException e)
		{
			// Checked errors from the item reads are rethrown as a fatal SPF error that keeps the
			// original message.
			throw SPFException.getOne(SPFErrorCode.FATAL_ERROR, this, e.getMsgObject(), e);
		}
		return (ExtendedAttribute[]) attributes.toArray(new ExtendedAttribute[0]);
	}
}
