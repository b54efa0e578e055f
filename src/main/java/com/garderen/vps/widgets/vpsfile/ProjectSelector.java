/*
 * Browses from the configured project, while uploads and default placement both stay at the
 * current content's path.
 */
package com.garderen.vps.widgets.vpsfile;

import java.io.Serializable;

public class ProjectSelector implements Serializable, IProjectSelector {

	public String getBrowseRootProjectPath(String projectPath, String currentProjectPath) {
		return projectPath;
	}

	public String getUploadProjectPath(String projectPath, String currentProjectPath) {
		return currentProjectPath;
		}

	public String getDefaultPlacementPath(String projectPath, String currentProjectPath) {
		return currentProjectPath;
	}

}
