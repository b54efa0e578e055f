/*
 * Holds what a multi-item sheet edits across requests: the rows, as an ordered key list plus a
 * key-to-MultiCOEAsset map that must stay in step, the master item, and the list's settings. Rows
 * come in through load (family items) or reload (relation rows, or items read again), the sheet
 * edits them, and commit checks the row count, saves each new or changed item and, for a relation,
 * rewrites the master's relation rows in list order. The content type settings in contentTypeMap
 * drive the selection attribute lookups for each row.
 */
package com.garderen.as.ui.cm.multicoe.userobject;

import com.garderen.as.client.common.ContentRelationInstance;
import com.garderen.as.client.common.ref.ContentTypeRef;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.AttributedObject;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.ui.cm.multicoe.MultiCoeMsg;
import com.garderen.as.ui.cm.multicoe.handler.DefaultMultiCOEHandler;
import com.garderen.util.MsgObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What a multi-item sheet edits: its rows (keys in list order, each key's MultiCOEAsset in the
 * map), the master item beside them, the handler run on new rows, and the list's settings.
 */
public class MultiCOEUserObject implements Serializable
{
	/**
	 * Row keys in display and commit order; every key here is looked up in assetMap by commit and
	 * by the list view.
	 */
	private List assetIdList = new ArrayList();
	/**
	 * Row key to row. A HashMap has no order, so order always comes from assetIdList.
	 */
	private Map assetMap = new HashMap();
	/**
	 * Key of the row that getCurrentContentInstance returns; load and reload point it at the first
	 * row, and a newly added row becomes current.
	 */
	private String currentAssetId;
	private ContentType masterContentType;
	private ContentInstance masterContentInstance;
	/**
	 * The sheet instantiates this class for each create or append, so it must extend
	 * BasicMultiCOEHandler and have a public no-argument constructor.
	 */
	private String handlerClassname = DefaultMultiCOEHandler.class.getName();
	private boolean showStatus;
	private boolean showPublishedStatus;
	private boolean showType;
	private String typeSyffix;
	private boolean allowCreate;
	private boolean allowAppend;
	private boolean allContentTypes;
	private Map contentTypeMap = new LinkedHashMap();
	private String currentChannelId;
	private Object customInfo;
	/**
	 * Lower bound checked by commit; the default 0 allows an empty list.
	 */
	private Integer minNumRows = new Integer(0);
	/**
	 * Upper bound checked by commit only when above 0, so 0 means no limit.
	 */
	private Integer maxNumRows = new Integer(0);
	private Integer maxNumListRows;
	/**
	 * When this holds a relation name, the rows are rows of that master relation; reload and
	 * commit both switch on it.
	 */
	private MultiCOERelation multiCOERelation;
	/**
	 * Set by the sheet when a row is added, removed or edited; commit clears it once the items are
	 * saved.
	 */
	private boolean dirty;
	private String sheetName;

	/**
	 * Adds one row for each item, keyed by its id, after the rows already held.
	 */
	public void load(ContentInstance[] contentInstances) throws ApplicationException
	{
		// Each item must already be saved, because its id becomes the row key.
		for (int i = 0; i < contentInstances.length; i++)
		{
			MultiCOEAsset asset = new MultiCOEAsset(contentInstances[i].getContentManagementId().getId());
			asset.setContentInstance(contentInstances[i], this);
			assetMap.put(asset.getObjectId(), asset);
			assetIdList.add(asset.getObjectId());
		}
		// The first row becomes current, even when rows were held before this call.
		if (assetIdList.size() > 0)
		{
			currentAssetId = (String) assetIdList.get(0);
		}
	}

	/**
	 * Reads the rows again: a relation's rows from the master's relation, other rows from their
	 * saved items.
	 */
	public void reload() throws ApplicationException, ValidationException
	{
		// Without a relation, the keys and their order stay as they are. Each row's saved item is
		// fetched again, and a row whose item has no id yet (created but not committed) keeps its
		// in-memory item.
		if (multiCOERelation == null || multiCOERelation.getRelationName() == null)
		{
			for (Iterator iter = assetMap.values().iterator(); iter.hasNext();)
			{
				MultiCOEAsset asset = (MultiCOEAsset) iter.next();
				if (asset.getContentManagementId() != null)
				{
					asset.setContentInstance(lookupContentInstance(asset.getContentManagementId()), this);
				}
			}
			return;
		}
		// Any rows held are discarded and rebuilt from the master's current relation rows.
		assetIdList = new ArrayList();
		assetMap = new HashMap();
		// With no master, the list is left empty.
		if (masterContentInstance == null)
		{
			return;
		}
		AttributedObject[] rows = masterContentInstance.getRelations(getRelationName());
		List summaryAttrs = multiCOERelation.getSummaryAttrs();
		for (int i = 0; rows != null && i < rows.length; i++)
		{
			// The row key is the relation row's id, not the linked item's id.
			MultiCOEAsset asset = new MultiCOEAsset(rows[i].getRelationId().getId());
			if (!summaryAttrs.isEmpty())
			{
				// Only the first summary attribute is kept, as the row's custom info; commit
				// writes it back to the same attribute.
				asset.setCustomInfo(rows[i].getAttributeValue((String) summaryAttrs.get(0)));
			}
			Object linkId = rows[i].getAttributeValue(getLinkAttrName());
			// Only a 40-character string is looked up as an item id. Any other link leaves the row
			// without an item, and commit then copies the old link value through unchanged.
			if (linkId instanceof String && ((String) linkId).length() == 40)
			{
				asset.setContentInstance(lookupContentInstance((String) linkId), this);
			}
			assetMap.put(asset.getObjectId(), asset);
			assetIdList.add(asset.getObjectId());
		}
		if (assetIdList.size() > 0)
		{
			currentAssetId = (String) assetIdList.get(0);
		}
	}

	/**
	 * Checks the row count, saves the rows' items and, for a relation, writes one master relation
	 * row per listed row, in list order.
	 */
	public void commit() throws ApplicationException, ValidationException, AuthorizationException
	{
		// Example: with minNumRows 2 and one row, message 18 is raised with the sheet name, 1 and
		// 2; with maxNumRows 5 and six rows, message 19 is raised with the sheet name, 6 and 5.
		int numAssets = assetIdList.size();
		if (numAssets < minNumRows.intValue())
		{
			MsgObject msgObject = MultiCoeMsg.getMsgObject("18", sheetName, new Integer(numAssets), minNumRows);
			// The count is checked before anything is saved, so a wrong count saves nothing.
			throw ValidationException.getOne(this, msgObject, new Exception());
		}
		if (maxNumRows.intValue() > 0 && numAssets > maxNumRows.intValue())
		{
			MsgObject msgObject = MultiCoeMsg.getMsgObject("19", sheetName, new Integer(numAssets), maxNumRows);
			throw ValidationException.getOne(this, msgObject, new Exception());
		}
		// Items are saved in list order, each only if it was changed or never saved. If one fails,
		// the items before it stay saved and dirty is not cleared.
		for (Iterator iter = assetIdList.iterator(); iter.hasNext();)
		{
			((MultiCOEAsset) assetMap.get(iter.next())).commit(this);
		}
		dirty = false;
		// Relation rows are written after the items are saved, so a newly created item already has
		// the id that its link needs.
		if (multiCOERelation != null && multiCOERelation.getRelationName() != null)
		{
			ContentTypeRef masterCtRef = new ContentTypeRef(masterContentInstance.getObjectType());
			List summaryAttrs = multiCOERelation.getSummaryAttrs();
			// The old rows are read before being replaced, so rows without a loaded item can keep
			// their stored link.
			AttributedObject[] oldRows = masterContentInstance.getRelations(getRelationName());
			List criList = new ArrayList();
			for (Iterator iter = assetIdList.iterator(); iter.hasNext();)
			{
				MultiCOEAsset asset = (MultiCOEAsset) assetMap.get(iter.next());
				// Each row is built anew against the master's type; only the link and the first
				// summary attribute are carried into it.
				ContentRelationInstance cri = new ContentRelationInstance(masterCtRef);
				if (asset.getContentInstance() != null)
				{
					cri.setAttributeValue(getLinkAttrName(), asset.getContentManagementId());
					if (!summaryAttrs.isEmpty())
					{
						cri.setAttributeValue((String) summaryAttrs.get(0), asset.getCustomInfo());
					}
				}
				else
				{
					for (int i = 0; oldRows != null && i < oldRows.length; i++)
					{
						// Matched by the row key, which reload set to the old relation row's id.
						if (asset.getObjectId().equals(oldRows[i].getRelationId().getId()))
						{
							cri.setAttributeValue(getLinkAttrName(), oldRows[i].getAttributeValue(getLinkAttrName()));
							if (!summaryAttrs.isEmpty())
							{
								cri.setAttributeValue((String) summaryAttrs.get(0), asset.getCustomInfo());
							}
						}
					}
				}
				criList.add(cri);
			}
			// Replaces all the master's rows of this relation in one call; this method does not
			// commit the master.
			masterContentInstance.setRelations(getRelationName(), (AttributedObject[]) criList.toArray(new AttributedObject[0]));
		}
	}

	/**
	 * Fetches the item by id on each call; reload and the sheet's append action both use it.
	 */
	public ContentInstance lookupContentInstance(String id) throws ApplicationException, ValidationException
	{
		return (ContentInstance) ManagedObject.findByContentManagementId(new ManagedObjectVCMRef(id));
	}

	public ContentInstance getCurrentContentInstance()
	{
		// Null when no row is current or when the current key has no row in the map.
		MultiCOEAsset asset = currentAssetId == null ? null : (MultiCOEAsset) assetMap.get(currentAssetId);
		return asset == null ? null : asset.getContentInstance();
	}

	private MultiCOEContentType getMultiCOEContentType(String ctId)
	{
		return (MultiCOEContentType) contentTypeMap.get(ctId);
	}

	public MultiCOEContentType getFirstMultiCOEContentType()
	{
		Iterator iter = contentTypeMap.values().iterator();
		// The first type in insertion order while the map is the default LinkedHashMap; null when
		// the map is empty.
		return iter.hasNext() ? (MultiCOEContentType) iter.next() : null;
	}

	/**
	 * Null when the type is not in contentTypeMap or has no selection attribute; callers then skip
	 * all selection handling.
	 */
	public String getSelectionAttrName(String ctId)
	{
		MultiCOEContentType mcContentType = getMultiCOEContentType(ctId);
		return mcContentType == null ? null : mcContentType.getSelectionAttrName();
	}

	public String getMasterSelectionAttrName(String ctId)
	{
		MultiCOEContentType mcContentType = getMultiCOEContentType(ctId);
		return mcContentType == null ? null : mcContentType.getMasterSelectionAttrName();
	}

	public MultiCOESelectionElement getSelectionElement(String ctId, Object value)
	{
		MultiCOEContentType mcContentType = getMultiCOEContentType(ctId);
		// Selection elements are keyed by their string value, so a value of another class finds
		// nothing and gives null.
		return mcContentType == null ? null : (MultiCOESelectionElement) mcContentType.getSelectionElements().get(value);
	}

	/**
	 * These relation accessors return null when the rows are not relation rows.
	 */
	public String getLinkAttrName()
	{
		return multiCOERelation == null ? null : multiCOERelation.getLinkAttrName();
	}

	public String getAltLinkAttrName()
	{
		return multiCOERelation == null ? null : multiCOERelation.getAltLinkAttrName();
	}

	public String getIndexAttrName()
	{
		return multiCOERelation == null ? null : multiCOERelation.getIndexAttrName();
	}

	public String getRelationName()
	{
		return multiCOERelation == null ? null : multiCOERelation.getRelationName();
	}

	public List getAssetIdList()
	{
		return assetIdList;
	}

	/**
	 * Replacing the list or the map alone breaks their pairing; MultiCOEFamilySheet replaces both
	 * before calling load.
	 */
	public void setAssetIdList(List assetIdList)
	{
		this.assetIdList = assetIdList;
	}

	public Map getAssetMap()
	{
		return assetMap;
	}

	public void setAssetMap(Map assetMap)
	{
		this.assetMap = assetMap;
	}

	/**
	 * Not checked against the map; an unknown key makes getCurrentContentInstance return null.
	 */
	public void setCurrentAssetId(String currentAssetId)
	{
		this.currentAssetId = currentAssetId;
	}

	public ContentType getMasterContentType()
	{
		return masterContentType;
	}

	public void setMasterContentType(ContentType masterContentType)
	{
		this.masterContentType = masterContentType;
	}

	public ContentInstance getMasterContentInstance()
	{
		return masterContentInstance;
	}

	public void setMasterContentInstance(ContentInstance masterContentInstance)
	{
		this.masterContentInstance = masterContentInstance;
	}

	public String getHandlerClassname()
	{
		return handlerClassname;
	}

	/**
	 * The sheet reads this on every create or append, so a change takes effect on the next action.
	 */
	public void setHandlerClassname(String handlerClassname)
	{
		this.handlerClassname = handlerClassname;
	}

	public boolean isShowStatus()
	{
		return showStatus;
	}

	public void setShowStatus(boolean showStatus)
	{
		this.showStatus = showStatus;
	}

	public void setShowPublishedStatus(boolean showPublishedStatus)
	{
		this.showPublishedStatus = showPublishedStatus;
	}

	public boolean isShowType()
	{
		return showType;
	}

	public void setShowType(boolean showType)
	{
		this.showType = showType;
	}

	/**
	 * The suffix of the list's toolbar and menu items, so several lists can share one page.
	 */
	public void setTypeSyffix(String typeSyffix)
	{
		this.typeSyffix = typeSyffix;
	}

	public boolean isAllowCreate()
	{
		return allowCreate;
	}

	public void setAllowCreate(boolean allowCreate)
	{
		this.allowCreate = allowCreate;
	}

	public boolean isAllowAppend()
	{
		return allowAppend;
	}

	public void setAllowAppend(boolean allowAppend)
	{
		this.allowAppend = allowAppend;
	}

	/**
	 * True when rows of any content type may be created; else only the types of the content type map.
	 */
	public boolean isAllContentTypes()
	{
		return allContentTypes;
	}

	public void setAllContentTypes(boolean allContentTypes)
	{
		this.allContentTypes = allContentTypes;
	}

	/**
	 * The content types of the rows, each a MultiCOEContentType under its content type id.
	 */
	public Map getContentTypeMap()
	{
		return contentTypeMap;
	}

	public void setContentTypeMap(Map contentTypeMap)
	{
		this.contentTypeMap = contentTypeMap;
	}

	public String getCurrentChannelId()
	{
		return currentChannelId;
	}

	public void setCurrentChannelId(String currentChannelId)
	{
		this.currentChannelId = currentChannelId;
	}

	public Object getCustomInfo()
	{
		return customInfo;
	}

	public void setCustomInfo(Object customInfo)
	{
		this.customInfo = customInfo;
	}

	public Integer getMinNumRows()
	{
		return minNumRows;
	}

	public Integer getMaxNumRows()
	{
		return maxNumRows;
	}

	/**
	 * The rows the list shows on one page.
	 */
	public void setMaxNumListRows(Integer maxNumListRows)
	{
		this.maxNumListRows = maxNumListRows;
	}

	public MultiCOERelation getMultiCOERelation()
	{
		return multiCOERelation;
	}

	public void setMultiCOERelation(MultiCOERelation multiCOERelation)
	{
		this.multiCOERelation = multiCOERelation;
	}

	public boolean isDirty()
	{
		return dirty;
	}

	public void setDirty(boolean dirty)
	{
		this.dirty = dirty;
	}

	public String getSheetName()
	{
		return sheetName;
	}

	public void setSheetName(String sheetName)
	{
		this.sheetName = sheetName;
	}
}
