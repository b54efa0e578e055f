package com.garderen.vps.dropdown.cda;

import com.garderen.as.config.ConfigUtil;
import com.garderen.config.client.common.ConfigException;
import com.garderen.vps.dropdown.DropdownManagement;
import com.garderen.vps.dropdown.option.Option;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Factory to get options for dropdowns 
 *
 */
public class DropdownSolverFactory {
	
	/**
	 * dropdown id that resolves to the list of configured applications
	 */
	public static final String SOLVER_APPLICATION = "APPLICATION-APPLICATION-APPLICATION";
    private static Log logger = LogFactory.getLog(DropdownSolverFactory.class);
	
	private Map solvers = new HashMap();
	
	/** set when the last check of a dropdown's type failed, so its solver is not cached */
	private static boolean typeCheckFailed;
	
	private static DropdownSolverFactory instance = null;
	
	/**
	 * Instance of this factory. It is a singleton class.
	 * @return  DropdownSolverFactory
	 */
	synchronized public static DropdownSolverFactory getInstance () {
		if (DropdownSolverFactory.instance == null) {
			DropdownSolverFactory.instance = new DropdownSolverFactory();
		}
		return DropdownSolverFactory.instance;
	}
	
	
	
	private DropdownSolverFactory () {} //singleton
	
	/**
	 * Get the dropdown solver for a specific dropdown and application.
	 * The solver allows the caller to retrieve all options and translate a specific
	 * optionValue into an OptionText.
	 * @param dropdown id to use for resolving options
	 * @param application id to use for resolving options
	 * @return IDropdownSolver
	 */
	synchronized public IDropdownSolver getSolver (String dropdown, String application) {
		
		
		if (application == null) {
			application = DropdownManagement.APPLICATION_ALLAPP;
		}
		String translatorKey = generateKey(dropdown, application);
		if (solvers.containsKey(translatorKey)) {
			return (IDropdownSolver)solvers.get(translatorKey);
		} else {
			IDropdownSolver toReturn = null;
			if (dropdown.equals(SOLVER_APPLICATION)) {
				toReturn = new ApplicationDropdownImpl();
			} else if (isChainDropdown(dropdown)) { 
				toReturn = new ChainDropdownImpl(dropdown, application);
				logger.debug(((ChainDropdownImpl)toReturn).getSQLStatement());
			} else {
				toReturn = new DropdownImpl(dropdown, application);
				logger.debug(((DropdownImpl)toReturn).getSQLStatement());
			}	
			if (dropdown.equals(SOLVER_APPLICATION) || !typeCheckFailed) {
				solvers.put(translatorKey, toReturn);
			}
			return toReturn;
		}
	}
	
	/**
	 * returns the optionText for a specific optionvalue.
	 * If no application is provided ALL-APP is used to resolve the dropdown
	 * @return String
	 */
	public String translate (String dropdown, String application, String optionValue) {
		IDropdownSolver translator = null;
		if (application == null) {
			translator = getSolver(dropdown, DropdownManagement.APPLICATION_ALLAPP);
		} else {
			translator = getSolver(dropdown, application);
		}
		if (translator == null) return optionValue;
		return translator.translate(optionValue);
	}
	
	
	/**
	 * returns the optionText for a specific optionvalue. This can be used when the input value is
	 * known to be non-uniquely identifiable.
	 * If no application is provided ALL-APP is used to resolve the dropdown.
	 * @return String
	 */
	public String translate (String dropdown, String application, String optionValue, String parentValue) {
		if (parentValue == null || parentValue.trim().length() < 1) {
			return this.translate(dropdown, application, optionValue);
		} else {
			return this.translate(dropdown, application, parentValue+DropdownManagement.parentValueSeparator+optionValue);
		}
	}
	
	/**
	 * Gets a list of possible options (from this application, or the global application if none is given) based on the parentvalue
	 * @param dropdown
	 * @param application
	 * @param parentValue
	 * @return List<Option> possible options to return for this call
	 */
	public List getOptions(String dropdown, String application, String parentValue) {
		if (parentValue == null || parentValue.trim().length() < 1) {
			return this.getOptions(dropdown, application);
		} else {
			List toReturn = new LinkedList();
			Iterator it = getOptions(dropdown, application).iterator();
			while (it.hasNext()) {
				Option opt = (Option)it.next();
				if (parentValue.equals(opt.getParentValue())) {
					toReturn.add(opt);
				}
			}
			return toReturn;
		}
	}
	
	public List getOptions(String dropdown, String application) {
		IDropdownSolver solver = getSolver(dropdown, application);
		if (solver == null) {
			return null;
		} else {
			return solver.getOptions();
		}
	}
	
	
	private String generateKey(String dropdown, String application) {
		return dropdown+":"+application;
	}
	
	private static String translatorTypeSqlStatement(String dropdown) {
		return "SELECT * FROM ADMIN_DROPDOWN WHERE ID='"+AbstractSQLSolver.escapeSqlLiteral(dropdown)+"'";
	}
	
	private static boolean isChainDropdown(String dropdown) {
    	boolean toReturn = false;
    	
		Context ctx = null;
		Connection conn = null;
		ResultSet resultSet = null;
		Statement stmt = null;
		String selectStatement = translatorTypeSqlStatement(dropdown);
		
		typeCheckFailed = true;
		try {
	    	ctx = new InitialContext();
			conn = ConfigUtil.getASConnection();
			stmt = conn.createStatement();
			resultSet = stmt.executeQuery(selectStatement);
			
            resultSet.getMetaData();
            
            if (resultSet.next()) {
            	String parent = resultSet.getString("PARENTID");
            	
            	if (parent != null && parent.trim().length() > 0 && !parent.trim().equalsIgnoreCase("NULL")) {
                	toReturn = true;
                }
            }
            
            typeCheckFailed = false;
		} catch (ConfigException ce) {
			logger.error("Config Error in isChainDropdown", ce);
		} catch (SQLException se) {
			logger.error("SQL Error in isChainDropdown", se);
		} catch (NamingException ne) {
			logger.error("Naming Error in isChainDropdown", ne);
		}
		
    	try {
    		if (resultSet != null)
    			resultSet.close();
    		if (stmt != null)
    			stmt.close();
    		if (conn != null)
    			conn.close();
    		if (ctx != null)
    			ctx.close();
    	} catch (Exception other) {
    		logger.error("error closing db resources", other);
    	}        
		
    	return toReturn;
	}

}
