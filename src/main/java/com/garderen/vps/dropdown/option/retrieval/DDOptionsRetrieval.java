/*
 * Supplies the SQL and the data source name that AbstractSQLOptionRetrieval.getOptions uses to
 * load dropdown options. A non-empty "select" property is taken as the complete query, and only
 * its $PARENT marker is rewritten. Otherwise the built-in template is filled from "application",
 * "dropdown" and "parent". getDatasource lets a "datasource" property replace the system data
 * source.
 */
package com.garderen.vps.dropdown.option.retrieval;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.util.StringUtil;

import java.util.Properties;

import javax.servlet.ServletException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DDOptionsRetrieval extends AbstractSQLOptionRetrieval {

	protected static Log logger = LogFactory.getLog(DDOptionsRetrieval.class);

	public static final String PARAM_APPLICATION = "application";
	public static final String PARAM_DROPDOWN_DEF = "dropdown";
	public static final String PARAM_PARENT_DROPDOWN_VALUE = "parent";
	public static final String PARAM_DATASOURCE = "datasource";
	public static final String PARAM_SELECT = "select";
	protected static final String SQL_REPLACE_APPLICATION = "<#APPLICATION#>";
	protected static final String SQL_REPLACE_DROPDOWN_DEF = "<#DROPDOWN#>";
	protected static final String SQL_REPLACE_PARENT_DROPDOWN_VALUE = "<#PARENTVALUE#>";
	protected static final String SQL_REPLACE_PARENT_CLAUSE = "<#PARENTCLAUSE#>";
	protected static final String SQL_REPLACE_PARENT_VALUE = "$PARENT";
	/**
	 * Column order matters: getSqlResultList reads column 1 as the value, 2 as the text, 3 as the
	 * parent value and 4 as the default flag, where "Y" marks the default. The left join keeps
	 * options that have no parent; their PARENTVALUE is null, so the IS NULL branch admits them.
	 */
	protected static String SQL_STATEMENT = "select ADMIN_DD_OPTIONS_LIST.OPTIONVALUE, ADMIN_DD_OPTIONS_LIST.OPTIONTEXT, PARENT.OPTIONVALUE AS PARENTVALUE, ADMIN_DD_OPTIONS_LIST.OPTIONDEFAULT "
			+ "from ADMIN_DD_OPTIONS_LIST  "
			+ " inner join ADMIN_DD_OPTIONS "
			+ " on ADMIN_DD_OPTIONS_LIST.OPTIONID=ADMIN_DD_OPTIONS.ID"
			+ " left join ADMIN_DD_OPTIONS_LIST PARENT "
			+ " on ADMIN_DD_OPTIONS_LIST.OPTIONPARENTVALUE=PARENT.ID"
			+ " where ADMIN_DD_OPTIONS.APPLICATION='"
			+ SQL_REPLACE_APPLICATION
			+ "' "
			+ " and ADMIN_DD_OPTIONS.DROPDOWN='"
			+ SQL_REPLACE_DROPDOWN_DEF
			+ "'"
			+ " and (PARENT.OPTIONVALUE='"
			+ SQL_REPLACE_PARENT_DROPDOWN_VALUE
			+ "' "
			+ "OR PARENT.OPTIONVALUE IS NULL)"
			+ " order by ADMIN_DD_OPTIONS_LIST.OPTIONORDER, ADMIN_DD_OPTIONS_LIST.OPTIONTEXT";

	/**
	 * 
	 * @see com.garderen.vps.dropdown.option.retrieval.AbstractSQLOptionRetrieval#getSqlStatement(java.util.Properties)
	 */
	@Override
	protected String getSqlStatement(Properties prop) throws ApplicationException, ServletException {
		// Check first for a select element
		String select = prop.getProperty(PARAM_SELECT);
		// The parent is read before the branch because both the custom-select path and the
		// template path depend on it.
		String selctedParentDropdownValue = prop.getProperty(PARAM_PARENT_DROPDOWN_VALUE);

		logger.debug("selctedParentDropdownValue: " + selctedParentDropdownValue);
		// This path returns before the application check, so a custom select needs no application.
		// For example, with no parent, "where P='$PARENT'" becomes "where P is null".
		if (!StringUtil.isEmpty(select)) {
			if (StringUtil.isEmpty(selctedParentDropdownValue)) {
				// Kill the where parent clause
				return select.replaceAll("='[$]PARENT'", " is null").replaceAll("=[$]PARENT", " is null");
			} else {
				// The pattern [$]PARENT matches the literal text $PARENT. The escaped value has
				// its quotes doubled and is protected as a replacement string, so a $ inside it
				// stays literal.
				return select.replaceAll("[$]PARENT", escapeSqlLiteral(selctedParentDropdownValue));
			}

		}
		String selctedApplication = prop.getProperty(PARAM_APPLICATION);
		logger.debug("selctedApplication: " + selctedApplication);
		String selctedDropdownDef = prop.getProperty(PARAM_DROPDOWN_DEF);
		logger.debug("selctedDropdownDef: " + selctedDropdownDef);

		// Application required
		if (selctedApplication == null || selctedApplication.trim().length() < 1)
			throw new ServletException("application not specified");

		String sqlStatement = "";
		// A missing or blank parent becomes an empty string, which turns the clause into
		// PARENT.OPTIONVALUE='' OR PARENT.OPTIONVALUE IS NULL.
		if (selctedParentDropdownValue == null || selctedParentDropdownValue.trim().length() < 1) {
			selctedParentDropdownValue = "";
		}

		// The application and parent placeholders are replaced everywhere they occur, the dropdown
		// placeholder only once. Each value is escaped first.
		sqlStatement = SQL_STATEMENT.replaceAll(SQL_REPLACE_APPLICATION, escapeSqlLiteral(selctedApplication)).replaceFirst(
				SQL_REPLACE_DROPDOWN_DEF, escapeSqlLiteral(selctedDropdownDef)).replaceAll(SQL_REPLACE_PARENT_DROPDOWN_VALUE,
				escapeSqlLiteral(selctedParentDropdownValue));
		logger.debug("generated sql statement: " + sqlStatement);
		return sqlStatement;
	}

	/**
	 * 
	 * @see com.garderen.vps.dropdown.option.retrieval.AbstractSQLOptionRetrieval#getDatasource(java.util.Properties)
	 */
	@Override
	String getDatasource(Properties prop) throws ApplicationException, ServletException {

		// Overrule the default datasource by a passed datasource
		String datasource = prop.getProperty(PARAM_DATASOURCE);
		// The returned name is never null, so the base class fallback to the system data source is
		// not reached from here.
		if (StringUtil.isEmpty(datasource)) {
			datasource = AbstractSQLOptionRetrieval.VCM_SYSTEM_DATASOURCE;
		}
		return datasource;
	}

}
