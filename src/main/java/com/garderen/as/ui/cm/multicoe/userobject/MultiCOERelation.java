package com.garderen.as.ui.cm.multicoe.userobject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The master's relation whose rows a multi-item sheet edits: one row per listed item, its link
 * attribute holding the item's id (a GUID) or key.
 */
public class MultiCOERelation implements Serializable
{
	private MultiCOEUserObject userObject;
	private String relationAttrName;
	private String linkAttrName;
	/** The alternate link and index attributes; none of the sheets names one. */
	private String altLinkAttrName;
	private String indexAttrName;
	private boolean guid;
	private List summaryAttrs = new ArrayList();

	public MultiCOERelation(MultiCOEUserObject userObject)
	{
		this.userObject = userObject;
	}

	/**
	 * The master's relation of that name holds the rows.
	 */
	public void setRelationAttrName(String relationAttrName)
	{
		this.relationAttrName = relationAttrName;
	}

	public String getRelationName()
	{
		return relationAttrName;
	}

	public String getLinkAttrName()
	{
		return linkAttrName;
	}

	public void setLinkAttrName(String linkAttrName)
	{
		this.linkAttrName = linkAttrName;
	}

	public String getAltLinkAttrName()
	{
		return altLinkAttrName;
	}

	public String getIndexAttrName()
	{
		return indexAttrName;
	}

	public boolean isGuid()
	{
		return guid;
	}

	public void setGuid(boolean guid)
	{
		this.guid = guid;
	}

	public void addSummaryAttr(String attrName)
	{
		summaryAttrs.add(attrName);
	}

	public List getSummaryAttrs()
	{
		return summaryAttrs;
	}
}
