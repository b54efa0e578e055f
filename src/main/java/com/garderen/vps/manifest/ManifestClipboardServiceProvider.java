/*
 * Hidden service provider that returns a one-element list holding a ManifestClipboardContainer.
 * The container is built around the ManifestClipboard carried as the request's user object. When
 * there is no request or no user object, it is built around null. getContainerChildById reuses
 * that list, so every lookup yields a fresh container for the same clipboard.
 */
package com.garderen.vps.manifest;

import com.garderen.as.client.javabean.IPagingList;
import com.garderen.as.common.util.ArrayPagingList;
import com.garderen.as.ui.spf.IServiceProviderContainerAsset;
import com.garderen.as.ui.spf.RequestParameters;
import com.garderen.as.ui.spf.SPFErrorCode;
import com.garderen.as.ui.spf.SPFException;
import com.garderen.as.ui.spf.ServiceProviderBase;
import com.garderen.util.VgnException;

public class ManifestClipboardServiceProvider
		extends ServiceProviderBase {

	// get containers for this clipboard (always 1)
	public IPagingList getContainerChildren(RequestParameters requestParameters)
			throws SPFException {
		Object[] objArray = null;
		if (requestParameters != null && requestParameters.getUserObject() != null) {
			ManifestClipboard rc = (ManifestClipboard) requestParameters
					.getUserObject();
			if (rc != null && (rc instanceof ManifestClipboard)) {
				objArray = new Object[1];
				objArray[0] = new ManifestClipboardContainer(this, rc);
			}
		} else {
			// With no request parameters or user object, the container gets a null clipboard and
			// falls back to its superclass for children.
			objArray = new Object[1];
			objArray[0] = new ManifestClipboardContainer(this, null);
		}
		return new ArrayPagingList(objArray);
	}

	public boolean isVisible() {
		return false;
	} // isVisible

	/**
	 * Returns the single clipboard container; the asset id is not used.
	 */
	public IServiceProviderContainerAsset getContainerChildById(String assetId,
			RequestParameters requestParameters) throws SPFException {
		IServiceProviderContainerAsset ret = null;
		try {
			IPagingList pList = getContainerChildren(requestParameters);
			// A VgnException from the list access is rethrown as a FATAL_ERROR SPFException
			// carrying the original message object.
			ret = (ManifestClipboardContainer) pList.get(0);
		} catch (VgnException e) {
			throw SPFException.getOne(SPFErrorCode.FATAL_ERROR, this,
					e.getMsgObject(), e);
		}
		return ret;
	}

} // end ManifestClipboardServiceProvider class
