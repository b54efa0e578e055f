/*
 * Shows a manifest clipboard as a container asset whose non-container children are the clipboard's
 * entries. The entries from asArray are wrapped in an ArrayPagingList and then in a
 * ManifestClipboardAdapterPagingList bound to this container. The type name is fixed and the
 * property page button is hidden.
 */
package com.garderen.vps.manifest;

import com.garderen.as.client.javabean.IPagingList;
import com.garderen.as.common.util.ArrayPagingList;
import com.garderen.as.ui.serviceprovider.common.ServiceProviderContainerTypeSpecificationBackedAsset;
import com.garderen.as.ui.spf.IHierarchicalObject;
import com.garderen.as.ui.spf.RequestParameters;
import com.garderen.as.ui.spf.SPFException;

public class ManifestClipboardContainer
			extends ServiceProviderContainerTypeSpecificationBackedAsset {

	private ManifestClipboard	theClipboard;
	private final String TYPENAME = "ManifestClipboardContainer";

	public ManifestClipboardContainer(IHierarchicalObject parent, ManifestClipboard mc) {
		super(parent);
		theClipboard = mc;
	} // ctor	

	protected String getTypeName(RequestParameters requestparameters) throws SPFException {
		return TYPENAME;
	} // getTypeName

	public boolean isPropertyPageButtonVisible() throws SPFException {
		return false;
	} // isPropertyPageButtonVisible

	public IPagingList getNonContainerChildren(RequestParameters requestParameters)
			throws SPFException {
		IPagingList ret;
		// The clipboard is null when the provider had no request parameters or user object, and
		// the superclass then supplies the children instead.
		if (theClipboard != null) {
			IPagingList theList = new ArrayPagingList(theClipboard.asArray());
			ret = new ManifestClipboardAdapterPagingList(theList, this);
		} else {
			ret = super.getNonContainerChildren(requestParameters);
		}

		return ret;
	} // getNonContainerChildren

} // end ManifestClipboardContainer class
