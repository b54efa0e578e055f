package com.garderen.as.ui.cm.multicoe.userobject;

import com.garderen.as.client.javabean.ContentType;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A content type whose items a multi-item sheet lists: the master attributes copied into a new row
 * (source name to target name), and the attribute that selects a row's variant (a language, ...).
 */
public class MultiCOEContentType implements Serializable
{
	private ContentType contentType;
	private Map initAttrNames = new LinkedHashMap();
	private String selectionAttrName;
	private String masterSelectionAttrName;
	private Map selectionElements = new LinkedHashMap();

	public ContentType getContentType()
	{
		return contentType;
	}

	public void setContentType(ContentType contentType)
	{
		this.contentType = contentType;
	}

	public String getContentTypeId()
	{
		return contentType.getContentManagementId().getId();
	}

	/**
	 * The name of the type's first key attribute, or null when it has none.
	 */
	public String getContentTypeKeyAttrName()
	{
		if (contentType.getData().getKeyAttributeDefinitions().length == 0)
		{
			return null;
		}
		return contentType.getData().getKeyAttributeDefinitions()[0].getName();
	}

	public void addInitAttrNames(String sourceAttrName, String targetAttrName)
	{
		initAttrNames.put(sourceAttrName, targetAttrName);
	}

	public Map getInitAttrNames()
	{
		return initAttrNames;
	}

	public String getSelectionAttrName()
	{
		return selectionAttrName;
	}

	public void setSelectionAttrName(String selectionAttrName)
	{
		this.selectionAttrName = selectionAttrName;
	}

	public String getMasterSelectionAttrName()
	{
		return masterSelectionAttrName;
	}

	public void setMasterSelectionAttrName(String masterSelectionAttrName)
	{
		this.masterSelectionAttrName = masterSelectionAttrName;
	}

	public void addSelectionElement(String value, String label, String icon, String unique)
	{
		selectionElements.put(value, new MultiCOESelectionElement(value, label, icon, unique));
	}

	public Map getSelectionElements()
	{
		return selectionElements;
	}
}
