package com.garderen.vps.dropdown;

/**
 * DropdownManagement holds constants shared by the dropdown components.
 */
public class DropdownManagement
{
    public static final String APPLICATION_ALLAPP = "ALL-APP";
    
    public DropdownManagement()
    {
    	
    }
    
	public final static String parentValueSeparator = "/";

}
