package com.garderen.vps.dropdown.cda;

/**
 * DefinitionDropdownImpl loads the dropdown definitions.
 * The definition defines the dropdowns in the system
 * 
 */
public class DefinitionDropdownImpl extends AbstractSQLSolver {
	
	/**
	 * Constructor of DefinitionDropdownImpl
	 */
	public DefinitionDropdownImpl() {
		super();		
		loadOptions();
	}
	
	/**
	 * sql statement to load the list of dropdowns
	 */
	String getSQLStatement() {
		return "select ID, DISPLAYNAME, 'n', PARENTID from ADMIN_DROPDOWN";
	}

}
