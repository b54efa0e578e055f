package com.garderen.vps.dropdown.cda;

/**
 * ChainDropdownImpl loads options for dropdowns that point to parent dropdowns 
 * 
 */
public class ChainDropdownImpl extends AbstractDropdown {
	
	/**
	 *  Constructor for ChainDrodownImpl
	 */
	public ChainDropdownImpl(String dropdown, String application) {
		
		super(dropdown, application);
		
	}
	
	/**
	 * Constructor for ChainDropdownImpl
	 */
	public ChainDropdownImpl (String dropdown, String application, String additionalwhereclause) {
		super(dropdown, application, additionalwhereclause);
	}

	/**
	 * sql statement for loading all options of a dropdown with a parent dropdown
	 */
	String getSQLStatement() {
		return "select ADMIN_DD_OPTIONS_LIST.OPTIONVALUE, " +
				"ADMIN_DD_OPTIONS_LIST.OPTIONTEXT, " +
				"ADMIN_DD_OPTIONS_LIST.OPTIONDEFAULT, " +
				"PARENT.OPTIONVALUE " +
				"from ADMIN_DD_OPTIONS_LIST " +
				"inner join " +
				"ADMIN_DD_OPTIONS " +
				"on ADMIN_DD_OPTIONS_LIST.OPTIONID=ADMIN_DD_OPTIONS.ID " +
				"inner join " +
				"ADMIN_DD_OPTIONS_LIST PARENT " +
				"on ADMIN_DD_OPTIONS_LIST.OPTIONPARENTVALUE=PARENT.ID " +
				"where ADMIN_DD_OPTIONS.APPLICATION='"+escapeSqlLiteral(this.getApplication())+"' " +
				"and ADMIN_DD_OPTIONS.DROPDOWN='"+escapeSqlLiteral(this.getDropdown())+"' "+
				"order by ADMIN_DD_OPTIONS_LIST.OPTIONORDER, ADMIN_DD_OPTIONS_LIST.OPTIONTEXT"; 
	}

}
