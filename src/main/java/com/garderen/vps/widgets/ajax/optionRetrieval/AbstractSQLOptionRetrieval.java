package com.garderen.vps.widgets.ajax.optionRetrieval;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.vps.dropdown.option.Option;
import com.garderen.wcm.util.VCMUtils;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.sql.DataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Abstract widget implementation to provide general sql retrieval functions
 */
public abstract class AbstractSQLOptionRetrieval implements IAjaxOptionRetrieval
{

	/** Instance of a log object */
	protected static Log logger = LogFactory.getLog(AbstractSQLOptionRetrieval.class);

	/**
	 * JNDI name of the data source that every query from getOptions runs against.
	 */
	protected static final String VCM_SYSTEM_DATASOURCE = "vignette.jdbc.VgnNonTxDataSource";

    /**
     * Method to generate the sql statement for a given request
     * @param request
     * @return
     * @throws ApplicationException
     * @throws ServletException
     */
	abstract String getSqlStatement(HttpServletRequest request)
			throws ApplicationException, ServletException;

    /**
     * Escapes a request value for use inside a quoted sql literal and as a regex replacement
     * @param value the raw value, may be null
     * @return the escaped value, or null if the value was null
     */
	protected static String toSqlReplacement(String value)
	{
		if (value == null)
			return null;
		// Quotes are doubled first for the SQL literal. Then backslashes and dollar signs are
		// escaped, so replaceAll and replaceFirst insert the text literally. Example: O'Brien
		// becomes O''Brien.
		return Matcher.quoteReplacement(value.replace("'", "''"));
	}

    /* (non-Javadoc)
     * @see com.garderen.vps.widgets.ajax.optionRetrieval.IAjaxOptionRetrieval#getOptions(javax.servlet.http.HttpServletRequest)
     */
	public List getOptions(HttpServletRequest request) throws ServletException
			 {
		String sqlStatement = null;
		try
		{
			sqlStatement = getSqlStatement(request);
			
			// A ServletException from getSqlStatement passes through unchanged. Only an
			// ApplicationException is wrapped below.
			return getSqlResultList(sqlStatement, VCM_SYSTEM_DATASOURCE);

		}
		catch (ApplicationException e)
		{
			e.printStackTrace();
			throw new ServletException(e);
		}

	
	}

    /**
     * Method to execute a sql statement and convert the returned rows into options
     * @param sqlStatement the sql statement to execute
     * @param dataSource the JNDI name of the data source to use
     * @return the list of options
     * @throws com.garderen.as.client.exception.ApplicationException
     */
    protected List getSqlResultList(String sqlStatement, String dataSource) throws ApplicationException
    {
    	// LinkedList keeps options in the row order returned by the query.
    	List list = new LinkedList();
        // JNDI Objects
        Context ctx = null;

        // JDBC Objects
        Connection conn = null;
        ResultSet resultSet = null;
        Statement stmt = null;
        try
        {
            ctx = new InitialContext();

            logger.debug("Executing SQL query: " + sqlStatement);

            DataSource ds = (DataSource)ctx.lookup(dataSource);
            conn = ds.getConnection();
            // Create the statement
            stmt = conn.createStatement();

            // execute query
            resultSet = stmt.executeQuery(sqlStatement);
            // load query result into resultList
            ResultSetMetaData resultSetMetaData = resultSet.getMetaData();

            // Columns are read by position: 1 key, 2 text, 3 parent, 4 default flag. Extra columns
            // are ignored.
            int columnCount = resultSetMetaData.getColumnCount();
            String value, key, parent;
            boolean def = false;
            // for each returned row
            while (resultSet.next())
            {
            	
                // These are reset per row so nothing carries over from the previous row.
                value = null;
                parent = null;
                def = false;
                // Column 1 must be non-null, because toString is called on it directly.
                key = resultSet.getObject(1).toString();
                if (columnCount > 1 && resultSet.getObject(2) != null)
                	value = resultSet.getObject(2).toString();
                // without a text, the key is shown
                if (value == null || value.trim().length() == 0)
                	value = key;
                // A null column 3 becomes an empty parent. Without a third column, parent stays
                // null.
                if (columnCount > 2)
                	if (resultSet.getObject(3) != null)
                		parent = resultSet.getObject(3).toString();
                	else 
                		parent = "";
                // The option is marked default only when column 4 trims to "Y", in any case.
                if (columnCount > 3)
                	if (resultSet.getObject(4) != null && resultSet.getObject(4).toString().trim()
                		.equalsIgnoreCase("Y"))
                		def = true;
                // add new option to list 
                list.add(new Option(key, value, def, parent));
            }


        }
        catch (SQLException e)
        {
            throw VCMUtils.getApplicationException(null, e);
        }
        catch (NamingException e)
        {
        	throw VCMUtils.getApplicationException(null, e);
        }
        finally
        {
            // Objects are closed in reverse order of opening. The first close that fails ends this
            // block, skips the remaining closes, and its exception replaces any from the try.
            try
            {
                // close everything down!
                if (resultSet != null)
                    resultSet.close();
                if (stmt != null)
                    stmt.close();
                if (conn != null)
                    conn.close();
                if (ctx != null)
                    ctx.close();

            }
            catch (Exception e)
            {
            	throw VCMUtils.getApplicationException(null, e);
            }
        }

        return list;

    }



}
