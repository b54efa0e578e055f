/*
 * Fills a select list from a configured SQL query and, when the attribute already holds a value,
 * widens the query so that this value's row is returned too. getSqlResultMap reads the datasource,
 * select and check-column settings and gets the stored value and attribute definition through
 * ReferenceDataUtils. For string or numeric attributes it rewrites the select, then binds the
 * value once for each inserted placeholder. Rows become key/label pairs in query order. The JNDI
 * context, connection, statement and result set are all opened here and are closed in the finally
 * block.
 */
package com.garderen.vps.widgets.cce.referencedata;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.DataType;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.wcm.util.VCMUtils;
import com.garderen.wcm.widgets.base.referencedata.SQLReferenceDataImpl;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

/**
 * Reads the valid values from the database and additionally includes the currently
 * stored value of the attribute, even if that value is no longer valid.
 */
public class SQLCurrValueReferenceDataImpl extends SQLReferenceDataImpl {

    /**
     * XPath of the setting that names the column compared with the stored value in the rewritten
     * where clause.
     */
    public static String MISC_XPATH_CHECKCOLUMN = "/properties/sql/check/text()";

    /**
     * Runs the configured select statement and returns its rows as key/value pairs.
     * 
     * @return Map
     * @throws ApplicationException
     */
    @SuppressWarnings("unchecked")
    public Map getSqlResultMap() throws ApplicationException {
        // A LinkedHashMap keeps rows in query order; a repeated key overwrites its label but keeps
        // its first position.
        Map map = new LinkedHashMap();
        Context ctx = null;
        Connection conn = null;
        ResultSet resultSet = null;
        Statement stmt = null;
        try {
            ctx = new InitialContext();
            String dataSource = getMiscProperty(MISC_XPATH_DATASOURCE);
            if (dataSource == null || dataSource.trim().length() == 0) {
                log.debug("using system datasource vignette.jdbc.VgnNonTxDataSource");
                dataSource = VCM_SYSTEM_DATASOURCE;
            }
            String selectStatement = getMiscProperty(MISC_XPATH_SELECT);
            if (selectStatement == null || selectStatement.trim().length() == 0) {
                log.error("sql select property not found, xpath=" + MISC_XPATH_SELECT);
                // Returning here still runs the finally block, which closes the JNDI context that
                // has already been created.
                return map;
            }

            Object value = ReferenceDataUtils.getAttributeValueFromContextMap(getContext());
            int checkParamCount = 0;
            boolean checkAsString = false;
            // With no stored value, the select runs unchanged and no parameters are bound.
            if (value != null) {
                String checkColumn = getMiscProperty(MISC_XPATH_CHECKCOLUMN);
                String where = null;
                // string or numeric add options because maybe an invalid stored value
                AttributeDefinitionData add = ReferenceDataUtils.getAttributeDefinitionFromContextMap(getContext());
                if (add != null) {
                    DataType dt = add.getDataType();
                    if (dt.isString() || dt.isNumerical()) {
                        // Lowercase is tried first, so when a statement contains both spellings
                        // only the lowercase ones are rewritten; the search is a plain substring
                        // match.
                        if (selectStatement.indexOf("where") != -1) {
                            where = "where";
                        }
                        else if (selectStatement.indexOf("WHERE") != -1) {
                            where = "WHERE";
                        }
                        if (where != null) {
                            // the stored value is bound as a parameter at each position where the check is added
                            int from = selectStatement.indexOf(where);
                            while (from != -1) {
                                checkParamCount++;
                                from = selectStatement.indexOf(where, from + where.length());
                            }
                            checkAsString = dt.isString();
                            // Example: with check column id, 'select id, name from t where active
                            // = 1' becomes 'select id, name from t where id = ? OR active = 1',
                            // which has one placeholder. The counting loop above and this
                            // replacement both take non-overlapping occurrences, so every ? gets a
                            // binding.
                            selectStatement = selectStatement.replaceAll(where, Matcher.quoteReplacement(where + " " + checkColumn + " = ? OR "));
                        }
                    }
                }
            }

            DataSource ds = (DataSource) ctx.lookup(dataSource);
            conn = ds.getConnection();
            PreparedStatement ps = conn.prepareStatement(selectStatement);
            stmt = ps;
            // Placeholders are numbered from 1; string attributes are bound with the value's text,
            // numeric ones with the value object as it is.
            for (int i = 1; i <= checkParamCount; i++) {
                if (checkAsString) {
                    ps.setString(i, value.toString());
                }
                else {
                    ps.setObject(i, value);
                }
            }
            resultSet = ps.executeQuery();
            ResultSetMetaData resultSetMetaData = resultSet.getMetaData();
            int columnCount = resultSetMetaData.getColumnCount();
            while (resultSet.next()) {
                // Column 1 is the key. A second column, if present and not blank, is the label;
                // otherwise the key is reused. A null key throws.
                String key = resultSet.getObject(1).toString();
                String value1 = null;
                if (columnCount > 1) {
                    Object label = resultSet.getObject(2);
                    value1 = label == null ? null : label.toString();
                }
                // For a row ('7', '  '), the blank label is replaced by the key, which gives the
                // entry 7 -> 7.
                if (value1 == null || value1.trim().length() == 0) {
                    value1 = key;
                }
                map.put(key, value1);
            }
        }
        catch (SQLException sqlException) {
            // SQL and naming failures are converted to ApplicationExceptions;
            // ApplicationExceptions from ReferenceDataUtils are not caught and pass through
            // unchanged.
            throw VCMUtils.getApplicationException(null, sqlException);
        }
        catch (NamingException namingException) {
            throw VCMUtils.getApplicationException(null, namingException);
        }
        finally {
            // Resources are closed from the result set through to the JNDI context; an exception
            // from one close is thrown at once, and the later closes do not run.
            try {
                if (resultSet != null) {
                    resultSet.close();
                }
            }
            catch (SQLException e) {
                throw VCMUtils.getApplicationException(null, e);
            }
            try {
                if (stmt != null) {
                    stmt.close();
                }
            }
            catch (SQLException e) {
                throw VCMUtils.getApplicationException(null, e);
            }
            try {
                if (conn != null) {
                    conn.close();
                }
            }
            catch (SQLException e) {
                throw VCMUtils.getApplicationException(null, e);
            }
            try {
                if (ctx != null) {
                    ctx.close();
                }
            }
            catch (NamingException e) {
                throw VCMUtils.getApplicationException(null, e);
            }
        }
        return map;
    }

}
