// Stand-in for the CMS host: a static file seen by the content repository browser.
package com.garderen.as.server.logic.repository;

import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.client.javabean.Repository;
import com.garderen.as.client.javabean.StaticFile;
import com.garderen.cms.client.common.StaticFileBundle;
import com.garderen.cms.client.common.StaticFileBundleFlags;

public class CRStaticFile {
	/** What a static file's bundle is fetched with. */
	public static final StaticFileBundleFlags BUNDLE_FLAGS = new StaticFileBundleFlags();

	private final String id;

	public CRStaticFile(StaticFileBundle bundle) {
		id = bundle.getObjectId().toString();
	}

	CRStaticFile(StaticFile sf) {
		id = sf.getContentManagementId().getId();
	}

	/** The file; null when it no longer exists. */
	public StaticFile getStaticFile() {
		ManagedObject mo = Repository.get().find(id);
		return mo instanceof StaticFile ? (StaticFile) mo : null;
	}
}
