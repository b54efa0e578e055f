package com.garderen.vps.dropdown.referencedata;

import com.garderen.as.client.exception.ApplicationException;

/**
 * The <code> DDDefinitionsReferenceDataImpl </code> class is a reference data implementation, that is providing a list of all
 * registered dropdown definition names.
 * 
 */
public class DDDefinitionsReferenceDataImpl extends SQLParamReferenceDataImpl {

	protected static final String DEFAULT_SQL_STATEMENT = "select ID, DISPLAYNAME from ADMIN_DROPDOWN";

	/**
	 * 
	 * @see com.garderen.vps.dropdown.referencedata.SQLParamReferenceDataImpl#getSelectStatement()
	 */
	@Override
	protected String getSelectStatement() throws ApplicationException {
		return DEFAULT_SQL_STATEMENT;
	}

}
