// Stand-in for the CMS host: runs repository queries: the objects of the query's kind that meet all its where-clauses.
package com.garderen.as.client.javabean;

import com.garderen.as.client.common.AsObjectRequestParameters;
import com.garderen.as.client.common.ManagedObjectDBQuery;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.common.util.ArrayPagingList;

public class QueryManager {

	public static IPagingList execute(ManagedObjectDBQuery query) throws ApplicationException, ValidationException {
		return execute(query, null);
	}

	public static IPagingList execute(ManagedObjectDBQuery query, AsObjectRequestParameters rp) throws ApplicationException, ValidationException {
		return new ArrayPagingList(Repository.get().query(query).toArray());
	}
}
