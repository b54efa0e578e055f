// Stand-in for the CMS host: the content repository's root projects.
package com.garderen.as.server.logic.repository;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.javabean.IPagingList;
import com.garderen.as.client.javabean.Project;
import com.garderen.as.client.javabean.Repository;
import com.garderen.cms.client.common.ObjectId;

import java.util.ArrayList;
import java.util.List;

public class ContentRepository {
	private static final ContentRepository INSTANCE = new ContentRepository();

	public static ContentRepository getInstance() {
		return INSTANCE;
	}

	/** The projects directly below the root ("/a"), sorted; "/System" only when showSystemProject. */
	public IPagingList getRootProjects(String sortCriterion, boolean ascending, boolean showSystemProject) throws ApplicationException {
		List<Project> roots = new ArrayList<Project>();
		for (Project p : Repository.get().all(Project.class)) {
			String path = p.getProjectData().getProjectPath();
			if (path.lastIndexOf('/') == 0 && (showSystemProject || !path.equals("/System"))) {
				roots.add(p);
			}
		}
		return CRProject.sorted(roots, Project::getName, ascending);
	}

	public CRProject getRootProjectById(ObjectId id) throws ApplicationException {
		Project p = Project.findById(id);
		if (p == null) {
			throw ApplicationException.getOne(this, new IllegalArgumentException("No project " + id));
		}
		return new CRProject(p);
	}
}
