// Stand-in for the CMS host: the data of a project: its id and its path ("/Parent/Child"); the parent is found by path in the repository.
package com.garderen.as.client.common;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.javabean.Project;
import com.garderen.cms.client.common.ObjectId;

import java.io.Serializable;

public class ProjectData implements Serializable {
	private static final String NO_PARENT = "000000000000000000000000000000000000NULL";

	private ObjectId id;
	private String projectPath;

	/** The project's id; null until the project is stored. */
	public ObjectId getId() {
		return id;
	}

	public void setId(ObjectId id) {
		this.id = id;
	}

	public String getProjectPath() {
		return projectPath;
	}

	public void setProjectPath(String projectPath) {
		this.projectPath = projectPath;
	}

	public String getName() {
		return projectPath == null ? null : projectPath.substring(projectPath.lastIndexOf('/') + 1);
	}

	/** The id of the project one path level up; the root id (36 zeros + "NULL") at the top or when that project is not stored. */
	public ObjectId getParentProjectId() throws ApplicationException {
		int slash = projectPath == null ? -1 : projectPath.lastIndexOf('/');
		Project parent = slash > 0 ? Project.findProjectByPath(projectPath.substring(0, slash)) : null;
		return parent == null ? new ObjectId(NO_PARENT) : parent.getId();
	}
}
