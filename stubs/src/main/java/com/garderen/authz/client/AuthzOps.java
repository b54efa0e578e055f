// Stand-in for the CMS host: the authorization service; the current user is the setting cms.user.
package com.garderen.authz.client;

public class AuthzOps {
	/** System property cms.user, or null when it is unset. */
	public String getCurrentUser() {
		return System.getProperty("cms.user");
	}
}
