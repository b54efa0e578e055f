// Stand-in for the CMS host: chooses the logical path of an item copied from one site to another.
package com.garderen.as.client.common.be.util;

import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ContentItem;

public class LogicalPathAssigner {
	/** The copy keeps the default path. */
	public String getLogicalPath(String defaultLogicalPath, ManagedObjectVCMRef sourceSiteId,
			ManagedObjectVCMRef targetSiteId, ContentItem sourceContentItem)
			throws ApplicationException, ValidationException, AuthorizationException {
		return defaultLogicalPath;
	}
}
