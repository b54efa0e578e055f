/*
 * Maps a content-repository console path to the image-provider path by replacing the first
 * occurrence of one root container's class name with the other's; null passes through unchanged.
 */
package com.garderen.vps.images.utils;

import com.garderen.as.ui.serviceprovider.managedobject.ContentRepositoryContainerAsset;
import com.garderen.vps.images.serviceprovider.image.ImageRepositoryContainerAsset;

import java.io.Serializable;

public class ISPUtils implements Serializable {
	
	
	public static String getImageServiceProviderProjectPath(String currprojectpath){
		String retval = currprojectpath;
		if (retval != null){
			retval = retval.replaceFirst(ContentRepositoryContainerAsset.class.getName(), ImageRepositoryContainerAsset.class.getName());
		};
		return retval;
	}
}
