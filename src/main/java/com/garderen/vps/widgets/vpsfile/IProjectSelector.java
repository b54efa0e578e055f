/*
 * Defines the three path hooks that a project selector supplies to VPSFileTransformingWidget. The
 * widget loads the configured class by name and creates it through a no-argument constructor. It
 * then calls browse, upload and placement in that order, each with a project path and a current
 * path.
 */
package com.garderen.vps.widgets.vpsfile;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;

public interface IProjectSelector {

	public String getBrowseRootProjectPath(String projectID, String currentProject) throws ApplicationException, ValidationException, AuthorizationException;
	public String getUploadProjectPath(String projectID, String currentProject) throws ApplicationException, ValidationException, AuthorizationException;
	public String getDefaultPlacementPath(String projectID, String currentProject) throws ApplicationException, ValidationException, AuthorizationException;
	
}
