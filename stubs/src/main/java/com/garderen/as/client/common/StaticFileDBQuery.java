// Stand-in for the CMS host: a query over the repository's static files.
package com.garderen.as.client.common;

public class StaticFileDBQuery extends ManagedObjectDBQuery {

	public void addReturnsPlacementPath() {
	}
}
