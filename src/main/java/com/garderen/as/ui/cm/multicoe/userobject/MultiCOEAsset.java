package com.garderen.as.ui.cm.multicoe.userobject;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ContentInstance;

import java.io.Serializable;

/**
 * One row of a multi-item sheet: the item it shows, under a key that is the item's id or, for a
 * relation row, the row's id.
 */
public class MultiCOEAsset implements Serializable
{
	private String objectId;
	private ContentInstance contentInstance;
	private Object customInfo;
	private Integer indexAttrValue;
	private MultiCOESelectionElement selectionElement;
	private boolean active = true;
	private boolean dirty;

	public MultiCOEAsset(String objectId)
	{
		this.objectId = objectId;
	}

	public String getObjectId()
	{
		return objectId;
	}

	public ContentInstance getContentInstance()
	{
		return contentInstance;
	}

	/**
	 * Shows the item in this row, with the selection element its selection value names.
	 */
	public void setContentInstance(ContentInstance contentInstance, MultiCOEUserObject userObject)
		throws ApplicationException
	{
		this.contentInstance = contentInstance;
		if (contentInstance != null)
		{
			String ctId = contentInstance.getObjectType().getContentManagementId().getId();
			String selectionAttrName = userObject.getSelectionAttrName(ctId);
			if (selectionAttrName != null)
			{
				setSelectionElement(userObject.getSelectionElement(ctId, contentInstance.getAttributeValue(selectionAttrName)));
			}
		}
	}

	/**
	 * The item's id, null while it is not saved.
	 */
	public String getContentManagementId()
	{
		if (contentInstance == null || contentInstance.getContentManagementId() == null)
		{
			return null;
		}
		return contentInstance.getContentManagementId().getId();
	}

	/**
	 * Saves the item when it is new or was changed in this row.
	 */
	public void commit(MultiCOEUserObject userObject)
		throws ApplicationException, ValidationException, AuthorizationException
	{
		if (contentInstance != null && (dirty || getContentManagementId() == null))
		{
			contentInstance.commit();
			dirty = false;
		}
	}

	public void setDirty(boolean dirty)
	{
		this.dirty = dirty;
	}

	public Object getCustomInfo()
	{
		return customInfo;
	}

	public void setCustomInfo(Object customInfo)
	{
		this.customInfo = customInfo;
	}

	public Integer getIndexAttrValue()
	{
		return indexAttrValue;
	}

	public void setIndexAttrValue(Integer indexAttrValue)
	{
		this.indexAttrValue = indexAttrValue;
	}

	public void setSelectionElement(MultiCOESelectionElement selectionElement)
	{
		this.selectionElement = selectionElement;
	}

	public boolean isActive()
	{
		return active;
	}
}
