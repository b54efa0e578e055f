package com.garderen.vps.dropdown.cda;

/**
 * Base dropdown for solvers backed by CDA.
 * 
 */
public abstract class AbstractDropdown extends AbstractSQLSolver {
	
	private String application;
	private String dropdown;
	private String additionalWhereClause;
	
	protected AbstractDropdown () {}
	
	/**
	 * Constructor for AbstractDropdown
	 * @param dropdown code to retrieve information from
	 * @param application code to retrieve information from
	 */
	public AbstractDropdown (String dropdown, String application) {
		this.application = application;
		this.dropdown = dropdown;
		this.additionalWhereClause = null;
		loadOptions();
	}
	
	/**
	 * Constructor for AbstractDropdown
	 * @param dropdown code to retrieve information from
	 * @param application code to retrieve information from
	 * @param additionalwhereclause to limit the scope of the options
	 */
	public AbstractDropdown (String dropdown, String application, String additionalwhereclause) {
		this.application = application;
		this.dropdown = dropdown;
		this.additionalWhereClause = additionalwhereclause + " ";
		loadOptions();
	}
	
	public String getApplication() {
		return this.application;
	}
	public String getDropdown() {
		return this.dropdown;
	}
	public String getAdditionalWhereClause() {
		if (this.additionalWhereClause == null) {
			return "";			
		}
		return this.additionalWhereClause;
	}

}
