/*
 * Base for clipboard items ordered by a sort string that subclasses supply through getSortValue.
 * equals and hashCode both use that string, so any two ISortableClipboardItem instances are equal
 * exactly when their sort values match, whatever their class. switchItems exchanges two items'
 * default sort values to swap their order, and hashCode throws on a null sort value.
 */
package com.garderen.vps.manifest;

import java.io.Serializable;

public abstract class SortableClipboardItem implements ISortableClipboardItem,
			 Serializable {
	private String defaultSortValue;

	public SortableClipboardItem(String defaultSortValue)
	{
		this.defaultSortValue = defaultSortValue;
	}

	public abstract String getSortValue();

	public String getDefaultSortValue()
	{
		return defaultSortValue;
	}

	public void setDefaultSortValue(String defaultSortValue)
	{
		this.defaultSortValue = defaultSortValue;
	}

	public static void switchItems(SortableClipboardItem first,
			 SortableClipboardItem second)
	{
		String firstVal = first.getDefaultSortValue();
		String secondVal = second.getDefaultSortValue();
		first.setDefaultSortValue(secondVal);
		second.setDefaultSortValue(firstVal);
	} // switchItems

	public boolean equals(Object object)
	{
		boolean ret = false;
		if (object != null && object instanceof ISortableClipboardItem) {
			ISortableClipboardItem sci = (ISortableClipboardItem) object;
			ret = sci.getSortValue().equals(getSortValue());
		}
		return ret;
	}

	public int hashCode()
	{
		String value = getSortValue();
		return value.hashCode();

	} // hashCode

} // end SortableClipboardItem class
