/*
 * Commits a multi-row asset editor and rebuilds the master's relation rows from it. It first
 * checks the row count against the configured minimum and maximum. It then walks the asset id list
 * in order, renumbering each asset's index attribute, committing the asset and attaching the
 * selection element that matches its selection attribute value. After clearing the dirty flag, if
 * a named relation is configured, it builds one relation row per mapped asset and hands the rows
 * to the master content instance. Both passes read the same asset id list and asset map, so that
 * list's order sets both the index values and the relation order.
 */
package com.garderen.as.ui.cm.multicoe.template;

import com.garderen.as.client.common.ContentRelationInstance;
import com.garderen.as.client.common.ref.ContentTypeRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.AttributedObject;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.ui.cm.multicoe.MultiCoeMsg;
import com.garderen.as.ui.cm.multicoe.userobject.MultiCOEAsset;
import com.garderen.as.ui.cm.multicoe.userobject.MultiCOEContentType;
import com.garderen.as.ui.cm.multicoe.userobject.MultiCOERelation;
import com.garderen.as.ui.cm.multicoe.userobject.MultiCOESelectionElement;
import com.garderen.as.ui.cm.multicoe.userobject.MultiCOEUserObject;
import com.garderen.util.MsgObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ComponentsMultiCOEUserObject extends MultiCOEUserObject
{

	public ComponentsMultiCOEUserObject()
	{
		super();
	}

	public void commit()
	throws ApplicationException, ValidationException, AuthorizationException
	{
		// Example: with MinNumRows 2 and MaxNumRows 0, three rows pass, because a maximum of zero
		// or less turns off the upper check; with MaxNumRows 5, six rows raise message 19.
		int numAssets = this.getAssetIdList().size();
		// validate numAssets lies in [MinNumRows, MaxNumRows] if MaxNumRows > 0
		if (numAssets < this.getMinNumRows().intValue())
		{
			// The message carries the sheet name, the actual row count and the required minimum.
			MsgObject msgObject = MultiCoeMsg.getMsgObject("18", this.getSheetName(),
							new Integer(numAssets), this.getMinNumRows());
			throw ValidationException.getOne(this, msgObject, new Exception());
		}
		if (this.getMaxNumRows().intValue() > 0)
		{
			if (numAssets > this.getMaxNumRows().intValue())
			{
				MsgObject msgObject = MultiCoeMsg.getMsgObject("19",
								this.getSheetName(), new Integer(numAssets), this.getMaxNumRows());
				throw ValidationException.getOne(this, msgObject, new Exception());
			}
		}
		// update from sheets
		Iterator iter = this.getAssetIdList().iterator();
		// i is advanced only for ids found in the asset map, so unmapped ids take no index: for
		// ids a, b, c with b unmapped, a gets 1 and c gets 2.
		int i = 0;
		while (iter.hasNext())
		{
			String assetKey = (String) iter.next();
			MultiCOEAsset asset = (MultiCOEAsset) this.getAssetMap().get(assetKey);
			if (asset != null)
			{
				Integer index = new Integer(++i);
				// The index is written only when an index attribute is configured and the stored
				// value differs from the row's position.
				if ((this.getIndexAttrName() != null) && (!index.equals(asset.getIndexAttrValue())))
				{
					asset.setIndexAttrValue(index);
				}
				// The asset commits after its index is set, so the committed content carries the
				// new position.
				asset.commit(this);
				ContentInstance contentInstance = asset.getContentInstance();
				if(contentInstance != null)
				{
					// The content type id selects which selection attribute, if any, applies to
					// this asset.
					String ctId = contentInstance.getObjectType().getContentManagementId().getId();
					if(this.getSelectionAttrName(ctId) != null)
					{
						Object selectionValue = contentInstance.getAttributeValue(this.getSelectionAttrName(ctId));
						if(selectionValue != null)
						{
							// The selection element is looked up from the value just committed and
							// stored on the asset.
							MultiCOESelectionElement selectionElement = this.getSelectionElement(ctId, selectionValue);
							asset.setSelectionElement(selectionElement);
						}
					}
				}	
			}
		}
		// The dirty flag is cleared once every asset has committed, before any relation rows are
		// built.
		this.setDirty(false);

		MultiCOERelation mcRelation = this.getMultiCOERelation();
		if ((mcRelation != null) && (mcRelation.getRelationName() != null))
		{
			List rowKeys = this.getAssetIdList();
			String linkAttrName = this.getLinkAttrName();
			String altLinkAttrName = this.getAltLinkAttrName();
			String indexAttrName = this.getIndexAttrName();
			boolean isGuid = mcRelation.isGuid();
			ContentInstance masterContentInstance = this.getMasterContentInstance();
			// Every relation row is created against the master's content type.
			ContentTypeRef masterCtRef = new ContentTypeRef(masterContentInstance.getObjectType());

			Iterator rowIter = rowKeys.iterator();
			ArrayList criList = new ArrayList();
			while (rowIter.hasNext())
			{
				String rowKey = (String) rowIter.next();
				MultiCOEAsset asset = (MultiCOEAsset) this.getAssetMap().get(rowKey);
				if (asset != null)
				{
					ContentInstance currContentInstance = asset.getContentInstance();
					// A row is added for every mapped asset, even one without a content instance;
					// such a row carries at most the index value.
					ContentRelationInstance cri = new ContentRelationInstance(masterCtRef);
					if (currContentInstance != null)
					{
						// For a GUID relation the link value is the asset's content management id.
						// Otherwise it becomes the key attribute value of the first configured
						// content type, stays the management id when that type has no key
						// attribute name, and becomes null when no content type is configured.
						Object currId = asset.getContentManagementId();
						// if the relation is not GUID, override the currId value
						if (!isGuid)
						{
							MultiCOEContentType mcContentType = this.getFirstMultiCOEContentType();
							if (mcContentType != null)
							{
								String keyAttrName = mcContentType.getContentTypeKeyAttrName();
								if (keyAttrName != null)
								{
									currId = currContentInstance.getAttributeValue(keyAttrName);
								}
							}
							else
							{
								currId = null;
							}
						}
						if (linkAttrName != null)
						{
							cri.setAttributeValue(linkAttrName, currId);
						}
						// The alternate link attribute is filled only for active assets.
						if ((altLinkAttrName != null) && (asset.isActive()))
						{
							cri.setAttributeValue(altLinkAttrName, currId);
						}
						// Summary attrs
						List summaryAttrs = mcRelation.getSummaryAttrs();
						Iterator iterAttrs = summaryAttrs.iterator();
						// Only the first summary attribute name receives the asset's custom info;
						// any further names are not set.
						if (iterAttrs.hasNext())
						{
							String attrName = (String) iterAttrs.next();
							cri.setAttributeValue(attrName, asset.getCustomInfo());
						}
					}

					if (indexAttrName != null)
					{
						cri.setAttributeValue(indexAttrName, asset.getIndexAttrValue());
					}
					criList.add(cri);
				}
			}
			// The rows are passed in asset-list order as the complete array for this sheet's
			// relation name.
			masterContentInstance.setRelations(this.getRelationName(), (AttributedObject[])criList.toArray(new AttributedObject[0]));
		}
	}		
}
