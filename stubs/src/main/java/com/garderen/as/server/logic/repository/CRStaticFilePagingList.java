// Stand-in for the CMS host: a list of CRStaticFile items.
package com.garderen.as.server.logic.repository;

import com.garderen.as.common.util.ArrayPagingList;

public class CRStaticFilePagingList extends ArrayPagingList {

	public CRStaticFilePagingList(Object[] files) {
		super(files);
	}
}
