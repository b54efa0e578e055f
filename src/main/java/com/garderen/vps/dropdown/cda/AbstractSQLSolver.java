/*
 * Loads dropdown options by running a subclass-supplied SQL query on a connection from ConfigUtil.
 * Results are kept in two structures filled together: an ordered list of Option objects and a map
 * from lookup key to display text. translate and getOptions load lazily and reload while the last
 * load did not finish, so a failed query is retried on the next call. The subclass constructors
 * shown call loadOptions after setting the fields that getSQLStatement reads.
 */
package com.garderen.vps.dropdown.cda;

import com.garderen.as.config.ConfigUtil;
import com.garderen.config.client.common.ConfigException;
import com.garderen.vps.dropdown.option.Option;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Base solver that reads values from backend
 * 
 */
public abstract class AbstractSQLSolver implements IDropdownSolver {
	
    private static Log logger = LogFactory.getLog(AbstractSQLSolver.class);
	protected Map translate;
	protected List options;
	/**
	 * True from the start of a query until every row is read, so a load that threw is redone on
	 * the next translate or getOptions call.
	 */
	private boolean loadFailed;
	
	/**
	 * Keys built here match DropdownSolverFactory lookups only because
	 * DropdownManagement.parentValueSeparator is the same "/".
	 */
	public final static String parentValueSeparator = "/";
	
	protected AbstractSQLSolver () {
		
		
	}

	public String translate(String optionValue) {
		if (options == null || loadFailed) {
			loadOptions();
		}
		String toReturn = (String)translate.get(optionValue);
		// Unknown values, and rows read from a one-column query (whose text is null), translate to
		// the input value itself.
		if (toReturn == null) return optionValue;
		return toReturn;
	}

	public List getOptions() {
		if (translate == null || loadFailed) {
			loadOptions();
		}
		return options;
	}
	
	/**
	 * Returning null or blank leaves both collections empty without touching the database.
	 */
	abstract String getSQLStatement();
	
	/**
	 * Doubles single quotes so the value can be placed inside a quoted SQL literal.
	 */
	static String escapeSqlLiteral(String value) {
		if (value == null) return null;
		return value.replace("'", "''");
	}
	
	protected void loadOptions() {
		
		// New collections are assigned before querying, so a failed load leaves callers with empty
		// results rather than old ones.
		options = new LinkedList();
		translate = new HashMap();
		
		Context ctx = null;
		Connection conn = null;
		ResultSet resultSet = null;
		Statement stmt = null;
		String selectStatement = getSQLStatement();
		if (selectStatement == null || selectStatement.trim().length() == 0) {
			return;
		}
		loadFailed = true;
		try {
	    	ctx = new InitialContext();
			conn = ConfigUtil.getASConnection();
			stmt = conn.createStatement();
			resultSet = stmt.executeQuery(selectStatement);
			
            ResultSetMetaData resultSetMetaData = resultSet.getMetaData();
            int columnCount = resultSetMetaData.getColumnCount();
            
            boolean optIsDefault = false;
            String optParentValue = null;
            while(resultSet.next()) {
            	
            	String optDefault = null;
            	optIsDefault = false;
            	String optText = null;
            	optParentValue = null;
            	//get our option information
            	String optValue = resultSet.getString(1);
            	// Column 2 is the text; null or blank text falls back to the value.
            	if (columnCount > 1) { Object textObject = resultSet.getObject(2); optText = textObject == null ? null : textObject.toString(); if (optText == null || optText.trim().length() == 0) { optText = optValue; } }
            	//grab optional (positional) information
            	if (columnCount > 2) {
            		// Column 3 marks the default when it trims to "y" in any case; column 4, if
            		// present, is the parent value.
            		optDefault = resultSet.getString(3);
            		if (optDefault != null && optDefault.trim().equalsIgnoreCase("y")) {
            			optIsDefault = true;
            		}
            		if (columnCount > 3) {
                		optParentValue = resultSet.getString(4);
                	}
            	}
            	
            	Option opt = new Option(optValue, optText, optIsDefault, optParentValue);
            	options.add(opt);
            	// For example, value AMS with parent NL stays AMS in the Option but is keyed
            	// NL/AMS in translate, so equal values under different parents do not overwrite
            	// each other.
            	if (optParentValue != null && optParentValue.trim().length() > 0) {
            		optValue = optParentValue + parentValueSeparator + optValue;
            	}	
            	translate.put(optValue, optText); 
            }
            
			// Reached only after every row was read.
			loadFailed = false;
		} catch (ConfigException ce) {
			logger.error("Config Error in Options refreshReferences", ce);
		} catch (SQLException se) {
			logger.error("SQL Error in option refreshReferences", se);
		} catch (NamingException ne) {
			logger.error("Naming Error in option refreshReferences", ne);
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
	}
}
