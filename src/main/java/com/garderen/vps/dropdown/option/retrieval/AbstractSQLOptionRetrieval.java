package com.garderen.vps.dropdown.option.retrieval;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.vps.dropdown.option.IOptionRetrieval;
import com.garderen.vps.dropdown.option.Option;
import com.garderen.wcm.util.VCMUtils;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.servlet.ServletException;
import javax.sql.DataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractSQLOptionRetrieval implements IOptionRetrieval {
	protected static Log logger = LogFactory.getLog(AbstractSQLOptionRetrieval.class);

	abstract String getSqlStatement(Properties prop) throws ApplicationException, ServletException;

	protected static final String VCM_SYSTEM_DATASOURCE = "vignette.jdbc.VgnNonTxDataSource";

	String getDatasource(Properties prop) throws ApplicationException, ServletException {
		return VCM_SYSTEM_DATASOURCE;
	}

	/**
	 * Escapes a value for use inside a quoted SQL literal and as a regex replacement string.
	 * 
	 * @param value the value to escape, may be null
	 * @return the escaped value, or null if the value was null
	 */
	protected static String escapeSqlLiteral(String value) {
		if (value == null) return null;
		return Matcher.quoteReplacement(value.replace("'", "''"));
	}

	/**
	 * 
	 * @see com.garderen.vps.dropdown.option.IOptionRetrieval#getOptions(java.util.Properties)
	 */
	@Override
	public List getOptions(Properties prop) throws ServletException {
		String sqlStatement = null;
		String datasource = null;
		try {
			sqlStatement = getSqlStatement(prop);
			datasource = getDatasource(prop);

			if (datasource == null) {
				datasource = VCM_SYSTEM_DATASOURCE;
			}
			return getSqlResultList(sqlStatement, datasource);

		} catch (ApplicationException e) {
			e.printStackTrace();
			throw new ServletException(e);
		}
	}

	/**
	 * Helper Method for interaction with the db. Returns a LinkedList of Option objects. This is a "protected" method to give
	 * inheriting classes some flexibility in overriding it.
	 * 
	 * @param sqlStatement
	 * @param dataSource
	 * @return
	 * @throws ApplicationException
	 */
	protected List getSqlResultList(String sqlStatement, String dataSource) throws ApplicationException {
		List list = new LinkedList();
		DataSource ds = null;
		Context ctx = null;
		Connection conn = null;
		ResultSet resultSet = null;
		Statement stmt = null;
		try {
			ctx = new InitialContext();
			logger.debug("Executing SQL query: " + sqlStatement);

			ds = (DataSource) ctx.lookup(dataSource);
			conn = ds.getConnection();
			stmt = conn.createStatement();
			resultSet = stmt.executeQuery(sqlStatement);

			ResultSetMetaData resultSetMetaData = resultSet.getMetaData();
			int columnCount = resultSetMetaData.getColumnCount();
			boolean def = false;
			while (resultSet.next()) {
				String value = null;
				String parent = null;
				def = false;

				String key = resultSet.getObject(1).toString();
				if (columnCount > 1) {
					Object text = resultSet.getObject(2);
					value = text != null ? text.toString() : null;
				}

				// if there's no text use the value
				if (value == null || value.trim().length() == 0) {
					value = key;
				}

				if (columnCount > 2) {
					if (resultSet.getObject(3) != null) {
						parent = resultSet.getObject(3).toString();
					} else {
						parent = "";
					}
				}

				if (columnCount > 3) {
					if (resultSet.getObject(4) != null && resultSet.getObject(4).toString().trim().equalsIgnoreCase("Y")) def = true;
				}

				list.add(new Option(key, value, def, parent));
			}

		} catch (SQLException e) {
			throw VCMUtils.getApplicationException(null, e);
		} catch (NamingException e) {
			throw VCMUtils.getApplicationException(null, e);
		} finally {
			// clean up
			try {
				if (resultSet != null) {
					resultSet.close();
				}
				if (stmt != null) {
					stmt.close();
				}
				if (conn != null) {
					conn.close();
				}
				if (ctx != null) {
					ctx.close();
				}
			} catch (Exception e) {
				throw VCMUtils.getApplicationException(null, e);
			}
		}

		return list;
	}

}
