package com.garderen.vps.dropdown.cda;

import com.garderen.vps.dropdown.DropdownManagement;

/**
 * ApplicationDrodownImpl loads all configured applications.
 * It is to be used in the list of applications dropdown. 
 * 
 */
public class ApplicationDropdownImpl extends AbstractSQLSolver {
	
	/**
	 * Constructor for ApplicationDropdownImpl
	 */
	public ApplicationDropdownImpl() {
		
		super();		
		loadOptions();
	}
	
	/**
	 * sql statement for retrieving configured applications
	 */
	String getSQLStatement() {
		return "select ID, APPLICATION from ADMIN_APPLICATION where not ID='" + 
				DropdownManagement.APPLICATION_ALLAPP + "'";
	}

}
