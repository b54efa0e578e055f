package com.garderen.vps.widgets.ajax.optionRetrieval;

import com.garderen.as.client.exception.ApplicationException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Ajax Widget implementation to retrieve all values for a dropdown.
 */
public class DropdownOptionRetrieval extends AbstractSQLOptionRetrieval
{

	/** Instance of a log object */
	protected static Log logger = LogFactory.getLog(DropdownOptionRetrieval.class);

	/** The name of the request parameter to hold the selected application */
	public static final String PARAM_APPLICATION = "application";
	/** The name of the request parameter to hold the selected dropdown definition */
	public static final String PARAM_DROPDOWN_DEF = "dropdown";
	/** The name of the request parameter to hold the selected parent dropdown value */
	public static final String PARAM_PARENT_DROPDOWN_VALUE = "parent";
	/** Token to use in the sql statement to represent the selected application value */
	protected static final String SQL_REPLACE_APPLICATION = "<#APPLICATION#>";
	/** Token to use in the sql statement to represent the selected dropdown definition value */
	protected static final String SQL_REPLACE_DROPDOWN_DEF = "<#DROPDOWN#>";
	/** Token to use in the sql statement to represent the selected parent dropdown value */
	protected static final String SQL_REPLACE_PARENT_DROPDOWN_VALUE = "<#PARENTVALUE#>";
	/** Token to use in the sql statement to represent the parent dropdown value clause */
	protected static final String SQL_REPLACE_PARENT_CLAUSE = "<#PARENTCLAUSE#>";

	/**
	 * Column order matches what getSqlResultList reads: key, text, parent value, default flag.
	 * Options whose parent is NULL are always returned. Rows are sorted by OPTIONORDER, then by
	 * text.
	 */
	protected static String SQL_STATEMENT = "select ADMIN_DD_OPTIONS_LIST.OPTIONVALUE, " +
			"ADMIN_DD_OPTIONS_LIST.OPTIONTEXT, " +
			"PARENT.OPTIONVALUE AS PARENTVALUE, " +
			"ADMIN_DD_OPTIONS_LIST.OPTIONDEFAULT from ADMIN_DD_OPTIONS_LIST " +
			"  inner join ADMIN_DD_OPTIONS " +
			" on ADMIN_DD_OPTIONS_LIST.OPTIONID=ADMIN_DD_OPTIONS.ID " +
			"left join ADMIN_DD_OPTIONS_LIST PARENT " +
			" on ADMIN_DD_OPTIONS_LIST.OPTIONPARENTVALUE=PARENT.ID " +
			"where ADMIN_DD_OPTIONS.APPLICATION='" + SQL_REPLACE_APPLICATION +
			"' " + 
			" and ADMIN_DD_OPTIONS.DROPDOWN='" + SQL_REPLACE_DROPDOWN_DEF + "'" +
			" and (PARENT.OPTIONVALUE='" + SQL_REPLACE_PARENT_DROPDOWN_VALUE +
			"' OR PARENT.OPTIONVALUE IS NULL)" +
			" order by ADMIN_DD_OPTIONS_LIST.OPTIONORDER, " +
			"ADMIN_DD_OPTIONS_LIST.OPTIONTEXT";
	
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
        String selctedGame = request.getParameter(PARAM_APPLICATION);
        logger.debug("selctedGame: " + selctedGame);
        String selctedDropdownDef = request.getParameter(PARAM_DROPDOWN_DEF);
        logger.debug("selctedDropdownDef: " + selctedDropdownDef);
        String selctedParentDropdownValue = request.getParameter(PARAM_PARENT_DROPDOWN_VALUE);
        logger.debug("selctedParentDropdownValue: " + selctedParentDropdownValue);
        String sqlStatement = "";
       
        // A missing or blank application throws ServletException before any query runs.
        if (selctedGame != null && selctedGame.trim().length() >= 1)
		{
			// Replace the tokens in the SQL statement with the selected values
             
            sqlStatement = "";
            // A blank parent becomes an empty string so the replacement is never null. The query
            // then returns options without a parent, plus any whose parent value is empty.
            if (selctedParentDropdownValue == null || selctedParentDropdownValue.trim().length() < 1)
            	selctedParentDropdownValue = "";
			// The application and parent tokens use replaceAll. The dropdown token appears once,
			// so replaceFirst is enough. The tokens contain no regex metacharacters.
			sqlStatement = SQL_STATEMENT.replaceAll(SQL_REPLACE_APPLICATION, toSqlReplacement(selctedGame)).replaceFirst(SQL_REPLACE_DROPDOWN_DEF, toSqlReplacement(selctedDropdownDef))
				.replaceAll(SQL_REPLACE_PARENT_DROPDOWN_VALUE, toSqlReplacement(selctedParentDropdownValue));
			logger.debug("generated sql statement: " + sqlStatement);
		} else
		{
			throw new ServletException("game not specified");
		}
		return sqlStatement;
	}

}
