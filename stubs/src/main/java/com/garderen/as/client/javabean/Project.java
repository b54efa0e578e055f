// Stand-in for the CMS host: a project (folder) of the repository, named by its path.
package com.garderen.as.client.javabean;

import com.garderen.as.client.common.ProjectData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.cms.client.common.ObjectId;

public class Project extends ManagedObject {
	protected ProjectData data = new ProjectData();

	public static Project findProjectByPath(String path) throws ApplicationException {
		for (Project p : Repository.get().all(Project.class)) {
			if (path != null && path.equals(p.data.getProjectPath())) {
				return p;
			}
		}
		return null;
	}

	public static Project findById(ObjectId projectId) throws ApplicationException {
		ManagedObject mo = projectId == null ? null : Repository.get().find(projectId.toString());
		return mo instanceof Project ? (Project) mo : null;
	}

	public ObjectId getId() {
		return id == null ? null : new ObjectId(id);
	}

	public ProjectData getProjectData() {
		return data;
	}

	public void setProjectData(ProjectData data) {
		this.data = data;
	}

	public String getName() {
		String path = data.getProjectPath();
		return path == null ? null : path.substring(path.lastIndexOf('/') + 1);
	}

	public String getLogicalPath() {
		return data.getProjectPath();
	}

	ManagedObject copy() {
		Project c = (Project) super.copy();
		c.data = data;
		return c;
	}
}
