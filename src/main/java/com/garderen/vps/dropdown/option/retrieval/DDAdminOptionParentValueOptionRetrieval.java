/*
 * Builds the query that AbstractSQLOptionRetrieval.getOptions runs for dropdown options: it reads
 * "application" and "dropdown" from the properties and fills them into a fixed template. The query
 * returns the entries of the option lists that belong to that application and to the parent
 * dropdown of the named dropdown definition. A blank application is rejected before any SQL is
 * built.
 */
package com.garderen.vps.dropdown.option.retrieval;

import com.garderen.as.client.exception.ApplicationException;

import java.util.Properties;

import javax.servlet.ServletException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * Class <code>DDAdminOptionParentValueOptionRetrieval</code>
 * 
 */
public class DDAdminOptionParentValueOptionRetrieval extends AbstractSQLOptionRetrieval {
	protected static Log logger = LogFactory.getLog(DDAdminOptionParentValueOptionRetrieval.class);

	public static final String PARAM_APPLICATION = "application";
	public static final String PARAM_DROPDOWN_DEF = "dropdown";
	protected static final String SQL_REPLACE_APPLICATION = "<#APPLICATION#>";
	protected static final String SQL_REPLACE_DROPDOWN_DEF = "<#DROPDOWN#>";

	/**
	 * Only two columns are selected, so getSqlResultList uses ID as the option value and
	 * OPTIONTEXT as its display text, and leaves parent null and default false.
	 */
	protected static String SQL_STATEMENT = "select ADMIN_DD_OPTIONS_LIST.ID, ADMIN_DD_OPTIONS_LIST.OPTIONTEXT"
			+ " from ADMIN_DROPDOWN, ADMIN_DD_OPTIONS, ADMIN_DD_OPTIONS_LIST "
			+ " where ADMIN_DROPDOWN.ID='<#DROPDOWN#>' and ADMIN_DROPDOWN.PARENTID=ADMIN_DD_OPTIONS.DROPDOWN and ADMIN_DD_OPTIONS.APPLICATION='<#APPLICATION#>' and ADMIN_DD_OPTIONS_LIST.OPTIONID=ADMIN_DD_OPTIONS.ID";

	/**
	 * 
	 * @see com.garderen.vps.dropdown.option.retrieval.AbstractSQLOptionRetrieval#getSqlStatement(java.util.Properties)
	 */
	@Override
	protected String getSqlStatement(Properties prop) throws ApplicationException, ServletException {
		String selectedWidget = null;
		logger.debug("selectedWidget: " + selectedWidget);

		String selctedApplication = prop.getProperty(PARAM_APPLICATION);
		logger.debug("selctedApplication: " + selctedApplication);

		String selctedDropdownDef = prop.getProperty(PARAM_DROPDOWN_DEF);
		logger.debug("selctedDropdownDef: " + selctedDropdownDef);

		// Application required
		if (selctedApplication == null || selctedApplication.trim().length() < 1) throw new ServletException("game not specified");

		String sqlStatement = null;
		// escapeSqlLiteral doubles single quotes, so an application O'Hare is inserted as O''Hare
		// inside the quoted literal. The dropdown placeholder appears once, so replaceFirst is
		// enough.
		sqlStatement = SQL_STATEMENT.replaceAll(SQL_REPLACE_APPLICATION, escapeSqlLiteral(selctedApplication)).replaceFirst(
				SQL_REPLACE_DROPDOWN_DEF, escapeSqlLiteral(selctedDropdownDef));
		logger.debug("generated sql statement: " + sqlStatement);
		return sqlStatement;
	}

}
