package com.garderen.vps.manifest;

/**
 * This interface is just a marker interface used to indicate the objects that
 * can be sorted within the CreateManifest clipboard tab. The only requirement
 * of the class that implements this interface is to implement 
 * the getSortValue method which returns the default static default sort value.
 *
 */
public interface ISortableClipboardItem {
	/**
	 * Returns the default static sort value
	 * 
	 * @return String sort value
	 */
	public String getSortValue();
}
