package com.garderen.vps.dropdown.referencedata;

import com.garderen.as.client.exception.ApplicationException;

/**
 * Builds the dropdown queries from application and dropdown names read from the misc properties,
 * rather than taking a whole select from them.
 */
public class DDOptionsReferenceDataImpl extends SQLParamReferenceDataImpl {
	// these strings and the following Misc are used together to replace values
	// in the SQL_STATEMENT to be executed
	public static final String SQL_REPLACE_APPLICATION = "<#APPLICATION#>";
	public static final String SQL_REPLACE_DROPDOWN = "<#DROPDOWN#>";
	public static final String SQL_REPLACE_ADDITIONALWHERECLAUSE = "<#ADDITIONALWHERECLAUSE#>";
	
	// The SQL statement used to retrieve specific dropdown value, to create methods for additional
	// values to replace strings
	protected static final String SQL_STATEMENT = 
							"select ADMIN_DD_OPTIONS_LIST.OPTIONVALUE, ADMIN_DD_OPTIONS_LIST.OPTIONTEXT from ADMIN_DD_OPTIONS_LIST inner join ADMIN_DD_OPTIONS" +
							" on ADMIN_DD_OPTIONS_LIST.OPTIONID=ADMIN_DD_OPTIONS.ID " +
							"where ADMIN_DD_OPTIONS.APPLICATION='"+SQL_REPLACE_APPLICATION+"' and ADMIN_DD_OPTIONS.DROPDOWN='"+SQL_REPLACE_DROPDOWN+"' " +
							SQL_REPLACE_ADDITIONALWHERECLAUSE +
							" order by ADMIN_DD_OPTIONS_LIST.OPTIONORDER, ADMIN_DD_OPTIONS_LIST.OPTIONTEXT";
							
	/**
	 * Same join and filters as SQL_STATEMENT, limited to rows with OPTIONDEFAULT='Y'. It has no
	 * order by, so the extra where clause is the last thing in the statement.
	 */
	protected static final String SQL_STATEMENT_DEFAULT = 
							"select ADMIN_DD_OPTIONS_LIST.OPTIONVALUE from ADMIN_DD_OPTIONS_LIST inner join ADMIN_DD_OPTIONS" +
							" on ADMIN_DD_OPTIONS_LIST.OPTIONID=ADMIN_DD_OPTIONS.ID " +
							"where ADMIN_DD_OPTIONS.APPLICATION='"+SQL_REPLACE_APPLICATION+"' and ADMIN_DD_OPTIONS.DROPDOWN='"+SQL_REPLACE_DROPDOWN+"' " +
							"and ADMIN_DD_OPTIONS_LIST.OPTIONDEFAULT='Y' " +
							SQL_REPLACE_ADDITIONALWHERECLAUSE;

	public static final String MISC_XPATH_APPLICATION = "/properties/dropdown/application/text()";
	public static final String MISC_XPATH_DROPDOWN = "/properties/dropdown/dropdown/text()";
	public static final String MISC_XPATH_ADDITIONALWHERECLAUSE = "/properties/dropdown/whereclause/text()";


	//
	// Fallback xpaths under the sql namespace, used when the dropdown
	// ones are not configured
	//
	public static final String MISC_XPATH_APPLICATION_BK = "/properties/sql/application/text()";
	public static final String MISC_XPATH_DROPDOWN_BK = "/properties/sql/dropdown/text()";
	public static final String MISC_XPATH_ADDITIONALWHERECLAUSE_BK = "/properties/sql/whereclause/text()";
	
	
	
	
	/**
	 * The dropdown path wins. The sql path is read only when the first is null or blank, and that
	 * read may still return null.
	 */
	protected String getParameterApplicayion() throws ApplicationException{
		String toReturn = getMiscProperty(MISC_XPATH_APPLICATION);
		if(toReturn == null || toReturn.trim().length() < 1){
			toReturn = getMiscProperty(MISC_XPATH_APPLICATION_BK);
		}
		return toReturn;
	}
	
	
	protected  String getParameterDropdown() throws ApplicationException{
		String toReturn =  getMiscProperty(MISC_XPATH_DROPDOWN);
		if(toReturn == null || toReturn.trim().length() < 1){
			toReturn = getMiscProperty(MISC_XPATH_DROPDOWN_BK );
		}
		return toReturn;
	}


	/**
	 * Same lookup order as the application and dropdown values. A blank result here leaves the
	 * statement without any extra clause.
	 */
	protected  String getAdditionalWhereClause() throws ApplicationException{
		String toReturn = getMiscProperty(MISC_XPATH_ADDITIONALWHERECLAUSE);
		if(toReturn == null || toReturn.trim().length() < 1){
			toReturn = getMiscProperty(MISC_XPATH_ADDITIONALWHERECLAUSE_BK);
		}
		return toReturn;
	}

	
	/**
	 * getSelectStatement builds the SQL statement according to the data
	 * defined into the SCS and retrieved via XPATH expressions
	 * @return sql statement
	 */
	@Override
	protected  String getSelectStatement() throws ApplicationException{
		
		String application = getParameterApplicayion();
		String dropdown = getParameterDropdown();
		String whereclause = getAdditionalWhereClause();
		
		// A missing application or dropdown is only logged; the statement is still built, with an
		// empty value in place of one that could not be read.
		if(application == null || application.trim().length() == 0){
			log.error("sql application property not found, xpath="+MISC_XPATH_APPLICATION);
			if(application == null){ application = ""; }
		}
		if(dropdown == null || dropdown.trim().length() == 0){
			log.error("sql dropdown property not found, xpath=" + MISC_XPATH_DROPDOWN);
			if(dropdown == null){ dropdown = ""; }
		}
		// A non-blank clause is wrapped in parentheses so an OR inside it cannot widen the
		// APPLICATION and DROPDOWN filter. For example, "A=1 or B=2" becomes " and ( A=1 or B=2
		// )". A blank clause just removes the placeholder.
		if(whereclause != null && !whereclause.trim().equalsIgnoreCase("")){
			// recreate the where clause
			whereclause = " and ( " + whereclause + " )";
		}else{
			whereclause = "";
		}
		//
		// Build the sql statement
		//
		String statement = SQL_STATEMENT
			.replaceAll(SQL_REPLACE_APPLICATION, application)
			.replaceFirst(SQL_REPLACE_DROPDOWN, dropdown)
			.replaceAll(SQL_REPLACE_ADDITIONALWHERECLAUSE, whereclause)
			;
		
		log.debug("SQL Dropdown Statement: " + statement );
		return statement;
	}
	
	/**
	 * getSelectStatementDefault builds the SQL statement for the default value
	 * according to the data defined into the SCS and retrieved via XPATH expressions
	 * @return sql statement
	 */
	@Override
	protected String getSelectStatementDefault() throws ApplicationException {
		// Same steps as getSelectStatement, applied to SQL_STATEMENT_DEFAULT; retrieveDefaultValue
		// keeps only the first row it returns.
		String game = getParameterApplicayion();
		String dropdown = getParameterDropdown();
		String whereclause = getAdditionalWhereClause();
		
		if(game == null || game.trim().length() == 0){
			log.error("sql game property not found, xpath=" + MISC_XPATH_APPLICATION);
			if(game == null){ game = ""; }
		}
		if(dropdown == null || dropdown.trim().length() == 0){
			log.error("sql dropdown property not found, xpath=" + MISC_XPATH_DROPDOWN);
			if(dropdown == null){ dropdown = ""; }
		}
		if(whereclause != null && !whereclause.trim().equalsIgnoreCase("")){
			// recreate the where clause
			whereclause = " and ( " + whereclause + " )";
		}else{
			whereclause = "";
		}
		//
		// Build the sql statement
		//
		String statement = SQL_STATEMENT_DEFAULT
			.replaceAll(SQL_REPLACE_APPLICATION, game)
			.replaceFirst(SQL_REPLACE_DROPDOWN, dropdown)
			.replaceAll(SQL_REPLACE_ADDITIONALWHERECLAUSE, whereclause)
			;

		log.debug("SQL Dropdown DefaultValue Statement: " + statement);
		return statement;
	}
}
