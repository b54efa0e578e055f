package com.garderen.vps.widgets.ajax.optionRetrieval;

import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

/**
 * Interface for all Ajax calls to retrieve option values.
 */
public interface IAjaxOptionRetrieval
{

     /**
     * Method to retrieve all option values to be used for combobox style widgets
     * @param request The HttpServletRequest that was used to make the ajax call
     * @return a list of option values associated with the request.
     * @see com.garderen.vps.widgets.ajax.optionRetrieval.Option
     */
    public List getOptions(HttpServletRequest request) throws ServletException;
	
}
