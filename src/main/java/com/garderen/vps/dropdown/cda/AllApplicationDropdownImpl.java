package com.garderen.vps.dropdown.cda;

/**
 * AllApplicationDropdownImpl loads all configured applications to use in the drop down.
 * 
 */
public class AllApplicationDropdownImpl extends AbstractSQLSolver {
	
	/**
	 * Constructor for AllApplicationDropdownImpl
	 */
	public AllApplicationDropdownImpl() {
		
		super();		
		loadOptions();
	}
	
	/**
	 * sql statement to load all applications
	 */
	String getSQLStatement() {
		return "select ID, APPLICATION from ADMIN_APPLICATION";
	}

}
