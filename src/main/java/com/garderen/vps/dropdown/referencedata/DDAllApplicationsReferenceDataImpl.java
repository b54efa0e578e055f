package com.garderen.vps.dropdown.referencedata;

import com.garderen.as.client.exception.ApplicationException;

/**
 * The <code> DDAllApplicationsReferenceDataImpl </code> class is a reference data implementation, that is providing a list of all
 * registered applications.
 * 
 */
public class DDAllApplicationsReferenceDataImpl extends SQLParamReferenceDataImpl {

	protected static final String DEFAULT_SQL_STATEMENT = "select ID, APPLICATION from ADMIN_APPLICATION";

	/**
	 * 
	 * @see com.garderen.vps.dropdown.referencedata.SQLParamReferenceDataImpl#getSelectStatement()
	 */
	@Override
	protected String getSelectStatement() throws ApplicationException {
		return DEFAULT_SQL_STATEMENT;
	}

}
