// Stand-in for the CMS host: the workflow status that a repository object is given on commit.
package com.garderen.as.client.common;

public enum ManagedObjectStatus {
	APPROVED
}
