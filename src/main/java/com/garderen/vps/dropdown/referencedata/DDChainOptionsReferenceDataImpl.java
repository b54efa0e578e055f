/*
 * Builds the select statement for a chained dropdown. The application, the dropdown and an
 * optional extra condition are read from misc properties, each first under /properties/dropdown
 * and then under the older /properties/sql paths. The returned rows pair a compound value, the
 * parent option value plus a slash plus the option's own value, with the option text. Missing
 * settings are logged and filled with empty strings, so a statement is always returned.
 */
package com.garderen.vps.dropdown.referencedata;

import com.garderen.as.client.exception.ApplicationException;

/**
 * The <code> DDChainOptionsReferenceDataImpl </code> class is a reference data implementation, that is providing a list of the
 * options of a dropdown, each value prefixed by the value of its parent option.
 * 
 */
public class DDChainOptionsReferenceDataImpl extends SQLParamReferenceDataImpl {

	protected static final String SQL_REPLACE_APPLICATION = "<#APPLICATION#>";
	protected static final String SQL_REPLACE_DROPDOWN = "<#DROPDOWN#>";
	protected static final String SQL_REPLACE_ADDITIONALWHERECLAUSE = "<#ADDITIONALWHERECLAUSE#>";
	protected static final String SQL_PARENTCHILD_SEPARATOR = "/";
	/**
	 * Parent value NL and child value AMS give NL/AMS. The inner join to PARENT drops options that
	 * have no parent. The results are sorted by OPTIONORDER and then by text.
	 */
	protected static final String DEFAULT_SQL_STATEMENT = "select PARENT.OPTIONVALUE || '" + SQL_PARENTCHILD_SEPARATOR
			+ "' || ADMIN_DD_OPTIONS_LIST.OPTIONVALUE, ADMIN_DD_OPTIONS_LIST.OPTIONTEXT from ADMIN_DD_OPTIONS_LIST "
			+ "inner join ADMIN_DD_OPTIONS on ADMIN_DD_OPTIONS_LIST.OPTIONID=ADMIN_DD_OPTIONS.ID "
			+ "inner join ADMIN_DD_OPTIONS_LIST PARENT on ADMIN_DD_OPTIONS_LIST.OPTIONPARENTVALUE=PARENT.ID "
			+ "where ADMIN_DD_OPTIONS.APPLICATION='" + SQL_REPLACE_APPLICATION + "' " + "and ADMIN_DD_OPTIONS.DROPDOWN='"
			+ SQL_REPLACE_DROPDOWN + "' " + SQL_REPLACE_ADDITIONALWHERECLAUSE + " "
			+ "order by ADMIN_DD_OPTIONS_LIST.OPTIONORDER, ADMIN_DD_OPTIONS_LIST.OPTIONTEXT";

	/*
	 * The following xpaths contain the application, the drop down definition name and an additional where clause
	 */
	public static final String MISC_XPATH_APPLICATION = "/properties/dropdown/application/text()";
	public static final String MISC_XPATH_DROPDOWN = "/properties/dropdown/dropdown/text()";
	public static final String MISC_XPATH_ADDITIONALWHERECLAUSE = "/properties/dropdown/whereclause/text()";

	/*
	 * Keep old xpaths for backward compatibility
	 */
	public static final String MISC_XPATH_APPLICATION_BK = "/properties/sql/application/text()";
	public static final String MISC_XPATH_DROPDOWN_BK = "/properties/sql/dropdown/text()";
	public static final String MISC_XPATH_ADDITIONALWHERECLAUSE_BK = "/properties/sql/whereclause/text()";

	/**
	 * getMiscProperty reads from a MiscUtility built over getContext(). The older xpath is tried
	 * only when the new one yields null or blank text. The two following getters follow the same
	 * pattern.
	 */
	protected String getParameterApplicayion() throws ApplicationException {
		String toReturn = null;

		// get application
		toReturn = getMiscProperty(MISC_XPATH_APPLICATION);
		if (toReturn == null || toReturn.trim().length() < 1) {
			toReturn = getMiscProperty(MISC_XPATH_APPLICATION_BK);
		}
		return toReturn;
	}

	protected String getParameterDropdown() throws ApplicationException {
		String toReturn = null;

		// get dropdown
		toReturn = getMiscProperty(MISC_XPATH_DROPDOWN);
		if (toReturn == null || toReturn.trim().length() < 1) {
			toReturn = getMiscProperty(MISC_XPATH_DROPDOWN_BK);
		}
		return toReturn;
	}

	protected String getAdditionalWhereClause() throws ApplicationException {
		String toReturn = null;

		// get additional where clause
		toReturn = getMiscProperty(MISC_XPATH_ADDITIONALWHERECLAUSE);
		if (toReturn == null || toReturn.trim().length() < 1) {
			toReturn = getMiscProperty(MISC_XPATH_ADDITIONALWHERECLAUSE_BK);
		}
		return toReturn;
	}

	/**
	 * 
	 * @see com.garderen.vps.dropdown.referencedata.SQLParamReferenceDataImpl#getSelectStatement()
	 */
	@Override
	protected String getSelectStatement() throws ApplicationException {
		// Get the application
		String application = getParameterApplicayion();
		// Get the dropdown
		String dropdown = getParameterDropdown();
		String whereclause = getAdditionalWhereClause();

		// The error names only the newer xpath. A null value becomes an empty string, while a
		// blank but non-null value is kept, so the query still runs, with an empty or blank
		// literal.
		if (application == null || application.trim().length() == 0) {
			log.error("sql application property not found, xpath=" + MISC_XPATH_APPLICATION);
			if (application == null) { application = ""; }
		}
		if (dropdown == null || dropdown.trim().length() == 0) {
			log.error("sql dropdown property not found, xpath=" + MISC_XPATH_DROPDOWN);
			if (dropdown == null) { dropdown = ""; }
		}
		// A non-blank condition is wrapped so that it joins the fixed filters; STATUS='A' becomes
		// " and ( STATUS='A' )". A blank condition removes the placeholder.
		if (whereclause == null || whereclause.trim().equalsIgnoreCase("")) {
			whereclause = "";
		} else {
			whereclause = " and ( " + whereclause + " )";
		}

		// The values are inserted as they were read, without escapeSqlLiteral. The dropdown
		// placeholder occurs once, so replaceFirst is enough.
		String statement = DEFAULT_SQL_STATEMENT.replaceAll(SQL_REPLACE_APPLICATION, application).replaceFirst(SQL_REPLACE_DROPDOWN,
				dropdown).replaceAll(SQL_REPLACE_ADDITIONALWHERECLAUSE, whereclause);
		log.debug("SQL Dropdown Statement: " + statement);

		return statement;

	}
}
