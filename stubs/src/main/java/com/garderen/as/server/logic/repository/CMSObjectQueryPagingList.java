// Stand-in for the CMS host: a list of the CMS records a query found.
package com.garderen.as.server.logic.repository;

import com.garderen.as.common.util.ArrayPagingList;

public class CMSObjectQueryPagingList extends ArrayPagingList {

	public CMSObjectQueryPagingList(Object[] records) {
		super(records);
	}
}
