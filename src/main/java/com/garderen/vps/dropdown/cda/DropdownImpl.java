package com.garderen.vps.dropdown.cda;

/**
 * DropdownImpl retrieves options for a dropdown from the back end
 *
 */
public class DropdownImpl extends AbstractDropdown {
	
	/**
	 * Constructor for DropdownImpl.
	 * @param dropdown to get options for
	 * @param application to get options for
	 */
	public DropdownImpl(String dropdown, String application) {
		super(dropdown, application);
	}
	
	/** 
	 * Constructor for DropdownImpl.
	 * @param additionalwhereclause is additional constraints to apply to retrieving options
	 */
	public DropdownImpl(String dropdown, String application, String additionalwhereclause) {
		super(dropdown, application, additionalwhereclause);
	}

	/**
	 * Builds the sql statement.
	 */
	String getSQLStatement() {
		return "select ADMIN_DD_OPTIONS_LIST.OPTIONVALUE, ADMIN_DD_OPTIONS_LIST.OPTIONTEXT, ADMIN_DD_OPTIONS_LIST.OPTIONDEFAULT from ADMIN_DD_OPTIONS_LIST inner join ADMIN_DD_OPTIONS on ADMIN_DD_OPTIONS_LIST.OPTIONID=ADMIN_DD_OPTIONS.ID " + 
				"where ADMIN_DD_OPTIONS.APPLICATION='"+escapeSqlLiteral(this.getApplication())+"' " +
				"and ADMIN_DD_OPTIONS.DROPDOWN='"+escapeSqlLiteral(this.getDropdown())+"' " +
				this.getAdditionalWhereClause() +
				" order by ADMIN_DD_OPTIONS_LIST.OPTIONORDER, ADMIN_DD_OPTIONS_LIST.OPTIONTEXT";
	}

}
