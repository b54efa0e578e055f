/*
 * Keeps browsing and uploads at the configured project; because the widget passes the upload
 * result as the current path, default placement lands there too.
 */
package com.garderen.vps.widgets.vpsfile;

import java.io.Serializable;

public class WidgetProjectSelector implements Serializable, IProjectSelector {

	public String getBrowseRootProjectPath(String projectPath, String currentProjectPath) {
		return projectPath;
	}

	public String getUploadProjectPath(String projectPath, String currentProjectPath) {
		return projectPath;
	}

	public String getDefaultPlacementPath(String projectPath, String currentProjectPath) {
		return currentProjectPath;
	}

}
