/*
 * Runs a configured SQL query against a JNDI data source and turns the rows into key/value pairs
 * rendered as dropdown XML; it also looks up a single default key. getSqlResultList and
 * retrieveDefaultValue get the data source name and statement through overridable getters that
 * read misc properties by XPath, so subclasses can generate the SQL instead. The context must be
 * stored with setContext before either runs, which getReferenceData and getDefaultValue do. Only
 * the list query supports #tag# placeholders filled from the runtime content instance.
 */
package com.garderen.vps.dropdown.referencedata;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.vps.dropdown.utility.RuntimeContentInstanceUtility;
import com.garderen.wcm.util.VCMUtils;
import com.garderen.wcm.widgets.base.defaultvalue.IDefaultable;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SQLParamReferenceDataImpl extends AbstractReferenceDataImpl implements IDefaultable {
	
	public static final String MISC_XPATH_DATASOURCE = "/properties/sql/datasource/text()";
	public static final String MISC_XPATH_SELECT = "/properties/sql/select/text()";
	
	/**
	 * JNDI name used when the misc configuration gives no data source.
	 */
	protected static final String VCM_SYSTEM_DATASOURCE = "vignette.jdbc.VgnNonTxDataSource";
	
	public static String SQL_STATEMENT = "select ID,NAME from VGNCCEREFDATA where ACTIVE='Y'";
	
    /**
     * Protected so that subclasses log through the same logger.
     */
    protected Log log = LogFactory.getLog(SQLParamReferenceDataImpl.class);

	/**
	 * A failing query is only logged, and listToXml then receives null instead of a list.
	 */
	@Override
	public Object getReferenceData(Map context) throws ApplicationException {
		List sqlResultList = null;
		setContext(context);
    	
		try {
			sqlResultList = getSqlResultList();
		} catch (ApplicationException e) {
			log.error(e.getMessage(), e);
		}
		
        return listToXml(sqlResultList);
    }
	
	protected String getDataSource () throws ApplicationException{
		String dataSource = getMiscProperty(MISC_XPATH_DATASOURCE);
		
		if(dataSource == null || dataSource.trim().length() == 0){
			dataSource = VCM_SYSTEM_DATASOURCE;
			log.info("sql datasource property not found, using default one [" + VCM_SYSTEM_DATASOURCE + "], xpath=" + MISC_XPATH_DATASOURCE);
		}
		
		return dataSource;
	}
	
	/**
	 * Subclasses override this to build the statement; here it is the raw configured select.
	 */
	protected String getSelectStatement () throws ApplicationException{
		return getMiscProperty(MISC_XPATH_SELECT);
	}
	
	public List getSqlResultList() throws ApplicationException {
		List	list = new LinkedList();
		Context ctx = null;
		Connection conn = null;
		ResultSet resultSet = null;
		Statement stmt = null;
		List params = new LinkedList();
		
		try {
			ctx = new InitialContext();
			
			String dataSource = getDataSource();
			if(dataSource == null || dataSource.trim().length() == 0){
				log.error("sql datasource property not found, xpath=" + MISC_XPATH_DATASOURCE);
			}
			String selectStatement = getSelectStatement();
			if(selectStatement == null || selectStatement.trim().length() == 0){
				log.error("sql select property not found, xpath=" + MISC_XPATH_SELECT);
			}else{
				//
				// HANDLE RUNTIME TAG
				// for this version #tag# will be supported.
				// each tag (with or without enclosing quotes) becomes a bound parameter.
				//
				Pattern p = Pattern.compile("'#([^#']+)#'|#([^#]+)#");
				Matcher m = p.matcher(selectStatement);
				StringBuffer sb = new StringBuffer();
				while (m.find()) {
					String getValueFromAttribute = m.group(1) != null ? m.group(1) : m.group(2);
					
					log.info("runtime value: " + getValueFromAttribute);
					Map c = getContext();
					// Each tag's value is read from the content instance found in the current
					// context.
					ContentInstance ci = RuntimeContentInstanceUtility.getContentInstance(c);
					Object v = ci.getAttributeValue(getValueFromAttribute);
					Object value = v;
					// A missing attribute is bound as an empty string rather than as SQL null.
					if(value == null){
						value = "";
					}
					
					params.add(value.toString());
					// The replacement is only a question mark, so it contains no $ or backslash
					// that appendReplacement would interpret.
					m.appendReplacement(sb, "?");
				}
				m.appendTail(sb);
					
				selectStatement = sb.toString();
				
			}

			
			log.debug("Executing SQL query: " + selectStatement);
			
			DataSource ds = (DataSource) ctx.lookup(dataSource);
			conn = ds.getConnection();
			PreparedStatement pstmt = conn.prepareStatement(selectStatement);
			stmt = pstmt;
			for (int i = 0; i < params.size(); i++) {
				// JDBC parameter indexes start at 1 and params is in match order, so the i-th tag
				// binds to the i-th question mark.
				pstmt.setString(i + 1, (String) params.get(i));
			}

			resultSet = pstmt.executeQuery();
			
			ResultSetMetaData resultSetMetaData = resultSet.getMetaData();
			int columnCount = resultSetMetaData.getColumnCount();
			
			while(resultSet.next()) {
				// Column 1 is the key, and an optional column 2 is the display text.
				String key = resultSet.getObject(1).toString();
				String value = null;
				if (columnCount > 1) {
					Object text = resultSet.getObject(2);
					value = (text != null) ? text.toString() : null;
				}
				
				// without a text column the key is shown as text
				if ((value == null) || (value.trim().length() == 0)) {
					value = key;
				}
			
				// Pairs are added in the order in which the query returns rows.
				list.add(new AbstractReferenceDataImpl.KeyValuePair(key, value));
			}
		} catch (SQLException e) {
			throw VCMUtils.getApplicationException(null, e);
		} catch (NamingException e) {
			throw VCMUtils.getApplicationException(null, e);
		} finally {
		
		// Resources are closed in the reverse order of opening. A failure while closing is
		// rethrown as an ApplicationException and takes the place of any exception already leaving
		// the try block.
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

	public static final String MISC_XPATH_SELECTDEFAULT = "/properties/default/sql/select/text()";
	
	/**
	 * Overridden by subclasses that generate the default query themselves.
	 */
	protected String getSelectStatementDefault() throws ApplicationException {
		return getMiscProperty(MISC_XPATH_SELECTDEFAULT);
	}


	/*
	 * Classi per intefaccia IDefautable
	 */
	
	/**
	 * 
	 * getDefaultValue retrieves the default value of the dropdown
	 * 
	 * @param context The properties map contains a set of object that will
	 * be used at runtime for the related object handling
	 * 
	 * @return the key of the default value, or null if none is found
	 */
	public Object getDefaultValue(Map context) throws ApplicationException{
		// retrieveDefaultValue takes no arguments, so the context is stored on the instance first.
		this.setContext(context);
		return retrieveDefaultValue();
	}
	
	
	/**
	 * Runs the default statement as a plain Statement, without #tag# substitution. Returns column
	 * 1 of the first row, or null when no row comes back or no statement is configured.
	 */
	public String retrieveDefaultValue () throws ApplicationException{
		String key = null;
		Context ctx = null;
		Connection conn = null;
		ResultSet resultSet = null;
		Statement stmt = null;
		
		try {
			ctx = new InitialContext();
			
			String dataSource = getDataSource();
			if(dataSource == null || dataSource.trim().length() == 0){
				log.error("sql datasource property not found, xpath=" + MISC_XPATH_DATASOURCE);
			}
			String selectStatement = getSelectStatementDefault();
			if(selectStatement == null || selectStatement.trim().length() == 0){
				log.error("sql select property not found, xpath=" + MISC_XPATH_SELECTDEFAULT);
				// The finally block still closes the naming context opened above.
				return null;
			}
			
			DataSource ds = (DataSource) ctx.lookup(dataSource);
			conn = ds.getConnection();
			stmt = conn.createStatement();

			resultSet = stmt.executeQuery(selectStatement);
			
			if(resultSet.next()) {
				key = resultSet.getObject(1).toString();
				
			}
		} catch (SQLException e) {
			throw VCMUtils.getApplicationException(null, e);
		} catch (NamingException e) {
			throw VCMUtils.getApplicationException(null, e);
		} finally {
		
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
		log.debug("retrieveDefaultValue returns " + key);
		
		return key;

	}
	
	
	
	
	/**
	 * Prints the bare-pattern matches of a sample query (runtimevalue1, then runtimevalue2), then
	 * prints Select pippo from XXXX where pluto=XXXX order by pippo.
	 */
	public static void main(String[] args) {
		String SQL = "Select pippo from #runtimevalue1# where pluto=#runtimevalue2# order by pippo";
		
		
		Pattern p = Pattern.compile("#([^#]+)#");
		Matcher m = p.matcher(SQL);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			System.out.println(m.group(1));
			m.appendReplacement(sb, "XXXX");
		}
		m.appendTail(sb);             // finish up
		System.out.println(sb);  
	}
}
