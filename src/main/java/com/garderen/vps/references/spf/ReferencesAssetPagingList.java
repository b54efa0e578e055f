/*
 * Wraps another paging list through AdapterPagingList and returns each element from adapt
 * unchanged, so callers see the underlying objects as they are.
 */
package com.garderen.vps.references.spf;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.javabean.IPagingList;
import com.garderen.as.common.util.AdapterPagingList;

public class ReferencesAssetPagingList extends AdapterPagingList {

	public ReferencesAssetPagingList(IPagingList underlyingPagingList) {
		super(underlyingPagingList);
	}

	/* (non-Javadoc)
	 * @see com.garderen.as.common.util.AdapterPagingList#adapt(java.lang.Object)
	 */
	protected Object adapt(Object obj) throws ApplicationException {

		return obj;
	}

}
