// Stand-in for the CMS host: a project seen by the content repository browser: its subprojects and static files.
package com.garderen.as.server.logic.repository;

import com.garderen.as.client.common.AsObjectRequestParameters;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.javabean.IPagingList;
import com.garderen.as.client.javabean.Project;
import com.garderen.as.client.javabean.Repository;
import com.garderen.as.client.javabean.StaticFile;
import com.garderen.as.common.util.ArrayPagingList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

public class CRProject {
	private final Project project;

	public CRProject(Project project) {
		this.project = project;
	}

	public Project getProject() {
		return project;
	}

	/** The projects one level below this one, sorted by name. */
	public IPagingList getSubprojects(String sortCriterion, boolean ascending) throws ApplicationException, AuthorizationException {
		String path = project.getProjectData().getProjectPath();
		List<Project> subs = new ArrayList<Project>();
		for (Project p : Repository.get().all(Project.class)) {
			String sub = p.getProjectData().getProjectPath();
			if (sub.startsWith(path + "/") && sub.indexOf('/', path.length() + 1) < 0) {
				subs.add(p);
			}
		}
		return sorted(subs, Project::getName, ascending);
	}

	public CRStaticFilePagingList getStaticFiles(AsObjectRequestParameters rp, String sortCriterion, boolean ascending) throws ApplicationException {
		return getStaticFiles(rp, sortCriterion, ascending, new String[0]);
	}

	/** The static files of this project whose names end in one of the extensions (all when none), sorted by name. */
	public CRStaticFilePagingList getStaticFiles(AsObjectRequestParameters rp, String sortCriterion, boolean ascending, String[] extensions)
			throws ApplicationException {
		List<StaticFile> files = new ArrayList<StaticFile>();
		for (StaticFile sf : Repository.get().all(StaticFile.class)) {
			if (project.getProjectData().getProjectPath().equals(sf.getLogicalPath()) && hasExtension(sf.getName(), extensions)) {
				files.add(sf);
			}
		}
		List<CRStaticFile> crFiles = new ArrayList<CRStaticFile>();
		for (Object sf : sorted(files, StaticFile::getName, ascending).asList()) {
			crFiles.add(new CRStaticFile((StaticFile) sf));
		}
		return new CRStaticFilePagingList(crFiles.toArray());
	}

	private static boolean hasExtension(String name, String[] extensions) {
		if (extensions == null || extensions.length == 0) {
			return true;
		}
		for (String ext : extensions) {
			if (name.toLowerCase().endsWith("." + ext.toLowerCase().replaceFirst("^\\*?\\.", ""))) {
				return true;
			}
		}
		return false;
	}

	static <T> IPagingList sorted(List<T> list, Function<T, String> name, boolean ascending) {
		List<T> copy = new ArrayList<T>(list);
		Collections.sort(copy, (a, b) -> String.valueOf(name.apply(a)).compareToIgnoreCase(String.valueOf(name.apply(b))));
		if (!ascending) {
			Collections.reverse(copy);
		}
		return new ArrayPagingList(copy.toArray());
	}
}
