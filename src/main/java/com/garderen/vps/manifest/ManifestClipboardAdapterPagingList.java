package com.garderen.vps.manifest;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.javabean.IPagingList;
import com.garderen.as.common.util.AdapterPagingList;
import com.garderen.as.ui.spf.IHierarchicalObject;

/**
 * This class is used to adapt the ManifestItem objects of the underlying
 * paging list to ManifestClipboardAsset objects.
 * 
 */
public class ManifestClipboardAdapterPagingList extends AdapterPagingList {

	/**
	 * Constructor to set the parent node and the underlying collection
	 *  
	 * @param underlyingPagingList The underlying IPagingList
	 * @param context The parent node.
	 */
	public ManifestClipboardAdapterPagingList(IPagingList underlyingPagingList, Object context) {
		super(underlyingPagingList, context);
	}

	/**
	 * Creates the ManifestClipboardAsset object for the
	 * ManifestItem in the list.
	 * 
	 * @param obj The Object to be been adapted
	 * @return Object The object after Adaptation
	 */
	protected Object adapt(Object obj) throws ApplicationException {
		// The context given to the constructor must be the parent IHierarchicalObject.
		IHierarchicalObject parent = (IHierarchicalObject) this.getContext();
		ManifestItem mi = (ManifestItem) obj;
		// The name is refreshed before wrapping because the asset copies it once at construction.
		mi.refreshCurrentName();
		return (new ManifestClipboardAsset(parent, mi));
	}
}
