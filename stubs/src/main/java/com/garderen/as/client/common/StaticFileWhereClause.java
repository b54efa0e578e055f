// Stand-in for the CMS host: query conditions on static files, including the placement path.
package com.garderen.as.client.common;

import com.garderen.util.StringQueryOp;

public class StaticFileWhereClause extends ManagedObjectWhereClause {

	public void checkPlacementPath(StringQueryOp op, String path) {
		check("placementPath", op, path);
	}
}
