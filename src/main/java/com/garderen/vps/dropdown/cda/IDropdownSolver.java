package com.garderen.vps.dropdown.cda;

import java.util.List;

/**
 * Simple interface to retrieve all options and translate specific option values
 * 
 */
public interface IDropdownSolver {
	
	/**
	 * returns the optionText for a specific optionvalue.
	 * @return String
	 */
	public String translate(String optionValue);
	/**
	 * returns all options for a dropdown
	 * @return List
	 */
	public List getOptions();

}
