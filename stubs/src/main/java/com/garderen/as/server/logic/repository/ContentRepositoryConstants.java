// Stand-in for the CMS host: constants of the content repository browser.
package com.garderen.as.server.logic.repository;

public class ContentRepositoryConstants {
	/** Sort criterion of project and file lists: by name. */
	public static final String DEFAULT_SORT_CRITERION = "name";
}
