package com.garderen.vps.widgets.ajax.optionRetrieval;

import com.garderen.as.client.exception.ApplicationException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Ajax Widget implementation to retrieve the options of the parent dropdown
 * of a dropdown definition.
 */
public class DropdownAdminOptionParentValueOptionRetrieval extends AbstractSQLOptionRetrieval
{

	/** Instance of a log object */
	protected static Log logger = LogFactory.getLog(DropdownAdminOptionParentValueOptionRetrieval.class);

	/** The name of the request parameter to hold the selected application */
	public static final String PARAM_APPLICATION = "application";
	/** The name of the request parameter to hold the selected dropdown definition */
	public static final String PARAM_DROPDOWN_DEF = "dropdown";

	/** Token to use in the sql statement to represent the selected application value */
	protected static final String SQL_REPLACE_APPLICATION = "<#APPLICATION#>";
	/** Token to use in the sql statement to represent the selected dropdown definition value */
	protected static final String SQL_REPLACE_DROPDOWN_DEF = "<#DROPDOWN#>";

	/**
	 * Fetches ID and OPTIONTEXT for options of the selected dropdown's parent. The application
	 * value sits between hash signs, so application x must match the stored text '#x#'.
	 */
	protected static String SQL_STATEMENT = "select ADMIN_DD_OPTIONS_LIST.ID, " +
		"ADMIN_DD_OPTIONS_LIST.OPTIONTEXT from ADMIN_DROPDOWN, " +
		"ADMIN_DD_OPTIONS, " +
		"ADMIN_DD_OPTIONS_LIST" +
		"  where ADMIN_DROPDOWN.ID='" + SQL_REPLACE_DROPDOWN_DEF + "' " +
		"and ADMIN_DROPDOWN.PARENTID=ADMIN_DD_OPTIONS.DROPDOWN " +
		"and ADMIN_DD_OPTIONS.APPLICATION='#" + SQL_REPLACE_APPLICATION + "#' " +
		"and ADMIN_DD_OPTIONS_LIST.OPTIONID=ADMIN_DD_OPTIONS.ID";
	
    /**
     * Method to generate the sql statement for a given request
     * @param request
     * @return
     * @throws ApplicationException
     * @throws ServletException
     */
    protected String getSqlStatement(HttpServletRequest request) throws ApplicationException, ServletException
	{
		// Obtain the request parameters
    	String selectedWidget = null;
    	logger.debug("selectedWidget: " + selectedWidget);
        String selctedApplication = request.getParameter(PARAM_APPLICATION);
        logger.debug("selctedGame: " + selctedApplication);
        String selctedDropdownDef = request.getParameter(PARAM_DROPDOWN_DEF);
        logger.debug("selctedDropdownDef: " + selctedDropdownDef);
        String sqlStatement = "";
       
 
        // Only the application is checked. The dropdown value goes straight to toSqlReplacement.
        if (selctedApplication != null && selctedApplication.trim().length() >= 1)
		{
			// Replace the tokens in the SQL statement with the selected application and dropdown
			sqlStatement = SQL_STATEMENT.replaceAll(SQL_REPLACE_APPLICATION, toSqlReplacement(selctedApplication)).replaceFirst(SQL_REPLACE_DROPDOWN_DEF, toSqlReplacement(selctedDropdownDef));
			logger.debug("generated sql statement: " + sqlStatement);
		} else
		{
			// A missing or blank application fails the request before any query runs.
			throw new ServletException("game not specified");
		}
		return sqlStatement;
	}

}
