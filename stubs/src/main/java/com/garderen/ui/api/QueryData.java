// Stand-in for the CMS host: the query part of a new-console list request; the stand-in's lists take no query terms.
package com.garderen.ui.api;

import com.garderen.ui.core.request.Request;

public class QueryData {
	/** How much of an object a load returns; the in-memory repository always has it all. */
	public enum LoadType {
		FULL
	}

	public static QueryData getQueryData(Request request) {
		return new QueryData();
	}
}
