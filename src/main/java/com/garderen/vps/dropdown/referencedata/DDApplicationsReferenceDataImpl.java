/*
 * Supplies a fixed query that lists the applications by ID and name, leaving out the one whose ID
 * is 'ALL-APP'.
 */
package com.garderen.vps.dropdown.referencedata;

import com.garderen.as.client.exception.ApplicationException;

public class DDApplicationsReferenceDataImpl extends SQLParamReferenceDataImpl {

	protected static final String DEFAULT_SQL_STATEMENT = "select ID, APPLICATION from ADMIN_APPLICATION where not ID='ALL-APP'";

	/**
	 * 
	 * @see com.garderen.vps.dropdown.referencedata.SQLParamReferenceDataImpl#getSelectStatement()
	 */
	@Override
	protected String getSelectStatement() throws ApplicationException {
		return DEFAULT_SQL_STATEMENT;
	}

}
