/*
 * Reads value/name pairs and a default value from a JNDI data source and returns them as a
 * selection XML document. getReferenceData and getDefaultValue each store the caller's context
 * first, because the data source name, the select text and runtime attribute values are all looked
 * up through it. Subclasses change only the statements returned by getSelectStatement and
 * getSelectStatementDefault. For the option list, each #name# or '#name#' token becomes a JDBC
 * bind parameter holding that attribute of the current content instance, and the first two result
 * columns form each pair.
 */
package com.garderen.vps.widgets.base.referencedata;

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

/**
 * Reference data read from a SQL datasource; #attribute# placeholders in the select are replaced with values of the
 * current content instance.
 */
public class SQLParamReferenceDataImpl extends AbstractReferenceDataImpl implements IDefaultable
{

    /**
     * XPath locations in the widget's misc XML for the JNDI name and for the option query.
     */
    public static final String MISC_XPATH_DATASOURCE = "/properties/sql/datasource/text()";

    public static final String MISC_XPATH_SELECT = "/properties/sql/select/text()";

    /**
     * JNDI name used when no data source is configured.
     */
    protected static final String VCM_SYSTEM_DATASOURCE = "vignette.jdbc.VgnNonTxDataSource";

    public static String SQL_STATEMENT = "select ID,NAME from VGNCCEREFDATA where ACTIVE='Y'";

    /**
     * Hides the base class's log field: code in this class and its subclasses logs under this
     * class name, while methods inherited from the base use the base logger.
     */
    protected Log log = LogFactory.getLog(SQLParamReferenceDataImpl.class);

    /**
     * Returns XML document representing the value,name pairs of the SQL query
     * 
     * @see com.garderen.wcm.widgets.base.referencedata.IReferenceData#getReferenceData(java.util.Map)
     */
    @Override
    public Object getReferenceData(Map context) throws ApplicationException
    {
        // save context
        List sqlResultList = null;
        // The context must be stored before querying, because getMiscProperty and the
        // content-instance lookup both read it.
        setContext(context);
        try
        {
            // A failed query is logged and not rethrown; sqlResultList stays null and listToXml
            // then returns the empty root element, so the widget shows no options instead of an
            // error.
            sqlResultList = getSqlResultList();
        }
        catch (ApplicationException e)
        {
            log.error(e.getMessage(), e);
        }
        return listToXml(sqlResultList);
    }

    /**
     * Retrieve datasource from Misc Properties.
     * 
     * @return
     */
    protected String getDataSource() throws ApplicationException
    {
        // A blank or missing setting falls back to the system data source, so the value returned
        // here is never null or blank.
        String dataSource = getMiscProperty(SQLParamReferenceDataImpl.MISC_XPATH_DATASOURCE);
        if (dataSource == null || dataSource.trim().length() == 0)
        {
            dataSource = SQLParamReferenceDataImpl.VCM_SYSTEM_DATASOURCE;
            log.info("sql datasource property not found, using default one ["
                    + SQLParamReferenceDataImpl.VCM_SYSTEM_DATASOURCE + "], xpath="
                    + SQLParamReferenceDataImpl.MISC_XPATH_DATASOURCE);
        }
        return dataSource;
    }

    /**
     * Retrieve select from Misc Properties.
     * 
     * @return
     */
    protected String getSelectStatement() throws ApplicationException
    {
        // Subclasses override this to build the statement instead of reading it from the misc XML.
        return getMiscProperty(SQLParamReferenceDataImpl.MISC_XPATH_SELECT);
    }

    /**
     * This is the core method of this class. It retrieves the values from the DB.
     * 
     * @return Collection List containing value,name pairs.
     * @throws ApplicationException
     */
    public List getSqlResultList() throws ApplicationException
    {
        // parameters collects bind values in the order their tokens appear, which must match the
        // order of the "?" markers filled in below.
        List list = new LinkedList();
        List parameters = new LinkedList();
        Context ctx = null;
        Connection conn = null;
        ResultSet resultSet = null;
        Statement stmt = null;
        try
        {
            ctx = new InitialContext();
            // check if additional properties for sql was set
            String dataSource = getDataSource();
            if (dataSource == null || dataSource.trim().length() == 0)
            {
                log.error("sql datasource property not found, xpath=" + SQLParamReferenceDataImpl.MISC_XPATH_DATASOURCE);
            }
            String selectStatement = getSelectStatement();
            if (selectStatement == null || selectStatement.trim().length() == 0)
            {
                log.error("sql select property not found, xpath=" + SQLParamReferenceDataImpl.MISC_XPATH_SELECT);
            } else {
		// replace the strings #something# (or '#something#') in selectStatement with a bind parameter
		// holding the value in the content instance
		Pattern p = Pattern.compile("'#([^#']+)#'|#([^#]+)#");
		// The first alternative also consumes the surrounding single quotes, so a quoted token
		// becomes a bare ? rather than '?'; group 1 or group 2 holds the attribute name. E.g.
		// "select A,B from T where C='#region#' and D=#year#" becomes "select A,B from T where C=?
		// and D=?" with the region and year values as parameters.
		Matcher m = p.matcher(selectStatement);
		StringBuffer sb = new StringBuffer();
		while(m.find()){
		      String getValueFromAttribute = (m.group(1) != null ? m.group(1) : m.group(2));
		      log.info("runtime value: " + getValueFromAttribute);
		      
		      // get current asset
		      Map context = this.getContext();
		      
		      // The content instance is requested again for each token; a null attribute value is
		      // bound as an empty string, and every value is bound as text through toString.
		      ContentInstance ci = RuntimeContentInstanceUtility.getContentInstance(context);
			  Object attributeValue = ci.getAttributeValue(getValueFromAttribute);
			  
			  Object value = "";
			  if (attributeValue != null)
				  value = attributeValue;
			  
			  parameters.add(value.toString());
		      // appendReplacement copies the text before the match plus "?" into sb, and
		      // appendTail adds the rest after the loop; with no tokens the statement comes out
		      // unchanged.
		      m.appendReplacement(sb, "?");
		}
		
		m.appendTail(sb);
		selectStatement = sb.toString();
	    }
            log.debug("Executing SQL query: " + selectStatement);
            // get the datasource
            DataSource ds = (DataSource) ctx.lookup(dataSource);
            // get the connection
            conn = ds.getConnection();
            // get the statement
            PreparedStatement pstmt = conn.prepareStatement(selectStatement);
            stmt = pstmt;
            // JDBC parameter indexes start at 1, hence i + 1.
            for (int i = 0; i < parameters.size(); i++)
            {
                pstmt.setString(i + 1, (String) parameters.get(i));
            }
            resultSet = pstmt.executeQuery();
            // iterate over the resultset, only the first 2 columns are used
            ResultSetMetaData resultSetMetaData = resultSet.getMetaData();
            // Only the first two columns are read and any further columns are ignored; a
            // one-column query uses the key as the name.
            int columnCount = resultSetMetaData.getColumnCount();
            while (resultSet.next())
            {
                // get first column in resultset
                String key = resultSet.getObject(1).toString();
                // get second column in resultset
                String value = null;
                if (columnCount > 1)
                {
                    Object column2 = resultSet.getObject(2);
                    value = column2 != null ? column2.toString() : null;
                }
                // A null or blank second column falls back to the key, e.g. the row ("US", "")
                // becomes value US with name US.
                if (value == null || value.trim().length() == 0)
                {
                    value = key;
                }
                // add pair as an Object map entry
                list.add(new KeyValuePair(key, value));
            }
        }
        catch (SQLException e)
        {
            // On failure everything opened so far is closed, then the original exception is
            // wrapped and rethrown.
            closeQuietly(resultSet, stmt, conn, ctx);
            throw VCMUtils.getApplicationException(null, e);
        }
        catch (NamingException e)
        {
            closeQuietly(resultSet, stmt, conn, ctx);
            throw VCMUtils.getApplicationException(null, e);
        }
        // On success the resources are closed in reverse order of opening; an error while closing
        // is thrown, not just logged.
        try
        {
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
        return list;
    }

    /*
     * DEFAULT VALUE
     */
    public static final String MISC_XPATH_SELECTDEFAULT = "/properties/default/sql/select/text()";

    /**
     * Retrieve select from Misc Properties.
     * 
     * @return
     */
    protected String getSelectStatementDefault() throws ApplicationException
    {
        // The query whose first column of the first row is the default value;
        // DropdownOptionsReferenceDataImpl builds it instead of reading it.
        return getMiscProperty(SQLParamReferenceDataImpl.MISC_XPATH_SELECTDEFAULT);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.garderen.wcm.widgets.base.defaultvalue.IDefaultable#getDefaultValue(java.util.Map)
     */
    public Object getDefaultValue(Map context) throws ApplicationException
    {
        // save context
        setContext(context);
        // The context is stored first so the data source and the default select can be read from
        // its widget.
        return retrieveDefaultValue();
    }

    /**
     * Retrieves the default value from the DB.
     * 
     */
    public String retrieveDefaultValue() throws ApplicationException
    {
        // key stays null when the query returns no rows or no default select is configured.
        String key = null;
        Context ctx = null;
        Connection conn = null;
        ResultSet resultSet = null;
        Statement stmt = null;
        try
        {
            ctx = new InitialContext();
            // check if additional properties for sql was set
            String dataSource = getDataSource();
            if (dataSource == null || dataSource.trim().length() == 0)
            {
                log.error("sql datasource property not found, xpath=" + SQLParamReferenceDataImpl.MISC_XPATH_DATASOURCE);
            }
            String selectStatement = getSelectStatementDefault();
            if (selectStatement == null || selectStatement.trim().length() == 0)
            {
                log.error("sql select property not found, xpath=" + SQLParamReferenceDataImpl.MISC_XPATH_SELECTDEFAULT);
                // Returns null early when no default select is configured, and closes the naming
                // context here because the shared cleanup below is skipped on this path.
                ctx.close();
                return null;
            }
            // get the datasource
            DataSource ds = (DataSource) ctx.lookup(dataSource);
            // get the connection
            conn = ds.getConnection();
            // get the statement
            stmt = conn.createStatement();
            // Runs the text as-is through a plain Statement; no #name# tokens are bound here.
            resultSet = stmt.executeQuery(selectStatement);
            // only the first column of the first row is used
            if (resultSet.next())
            {
                // get first column in resultset
                key = resultSet.getObject(1).toString();
            }
        }
        catch (SQLException e)
        {
            closeQuietly(resultSet, stmt, conn, ctx);
            throw VCMUtils.getApplicationException(null, e);
        }
        catch (NamingException e)
        {
            closeQuietly(resultSet, stmt, conn, ctx);
            throw VCMUtils.getApplicationException(null, e);
        }
        try
        {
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
        log.debug("retrieveDefaultValue returns " + key);
        return key;
    }

    /**
     * Each close is attempted even if an earlier one fails; failures are only logged, so the
     * caller's original exception is the one reported.
     */
    private void closeQuietly(ResultSet resultSet, Statement stmt, Connection conn, Context ctx)
    {
        try { if (resultSet != null) resultSet.close(); } catch (Exception e) { log.warn(e.getMessage(), e); }
        try { if (stmt != null) stmt.close(); } catch (Exception e) { log.warn(e.getMessage(), e); }
        try { if (conn != null) conn.close(); } catch (Exception e) { log.warn(e.getMessage(), e); }
        try { if (ctx != null) ctx.close(); } catch (Exception e) { log.warn(e.getMessage(), e); }
    }
    
    public static void main(String[] args) {

	String SQL = "Select pippo from #runtimevalue1# where pluto=#runtimevalue2# order by pippo";
	Pattern p = Pattern.compile("#([^#]+)#");
	Matcher m = p.matcher(SQL);
	StringBuffer sb = new StringBuffer();
	while(m.find()){
	      System.out.println(m.group(1));
	      m.appendReplacement(sb, "XXXX");
	}
	m.appendTail(sb);
	System.out.println(sb); 
   	    
    }
    

}
