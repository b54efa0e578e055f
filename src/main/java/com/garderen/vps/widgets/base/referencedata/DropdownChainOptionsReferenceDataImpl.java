/*
 * Builds the SQL for a chained dropdown whose option values join a parent option's value and the
 * child's with "/", as in "US/NY". Application, dropdown and an optional extra where clause are
 * read from the widget's misc XML and spliced into the template. The inherited
 * SQLParamReferenceDataImpl then runs the result and turns each row into an option.
 */
package com.garderen.vps.widgets.base.referencedata;

import com.garderen.as.client.exception.ApplicationException;

public class DropdownChainOptionsReferenceDataImpl extends SQLParamReferenceDataImpl
{

    /**
     * Placeholder tokens in the template below; replaceAll and replaceFirst treat them as regular
     * expressions, and they contain no regex metacharacters, so they match literally.
     */
    protected static final String SQL_REPLACE_APPLICATION = "<#APPLICATION#>";
    protected static final String SQL_REPLACE_DROPDOWN = "<#DROPDOWN#>";
    protected static final String SQL_REPLACE_ADDITIONALWHERECLAUSE = "<#ADDITIONALWHERECLAUSE#>";
    protected static final String SQL_PARENTCHILD_SEPARATOR = "/";
    /**
     * The first column is the parent/child value and the second the option text; the parent is a
     * second row of the same options table, matched by ID against the child's parent value, and
     * rows are ordered by option order and then by text.
     */
    protected static final String DEFAULT_SQL_STATEMENT =
        "select PARENT.OPTIONVALUE || '"
            + DropdownChainOptionsReferenceDataImpl.SQL_PARENTCHILD_SEPARATOR
            + "' || ADMIN_DD_OPTIONS_LIST.OPTIONVALUE, ADMIN_DD_OPTIONS_LIST.OPTIONTEXT from ADMIN_DD_OPTIONS_LIST"
            + " inner join ADMIN_DD_OPTIONS on ADMIN_DD_OPTIONS_LIST.OPTIONID=ADMIN_DD_OPTIONS.ID"
            + " inner join ADMIN_DD_OPTIONS_LIST PARENT on ADMIN_DD_OPTIONS_LIST.OPTIONPARENTVALUE=PARENT.ID"
            + " where ADMIN_DD_OPTIONS.APPLICATION='"
            + DropdownChainOptionsReferenceDataImpl.SQL_REPLACE_APPLICATION
            + "' and ADMIN_DD_OPTIONS.DROPDOWN='"
            + DropdownChainOptionsReferenceDataImpl.SQL_REPLACE_DROPDOWN
            + "'"
            + DropdownChainOptionsReferenceDataImpl.SQL_REPLACE_ADDITIONALWHERECLAUSE
            + " order by ADMIN_DD_OPTIONS_LIST.OPTIONORDER, ADMIN_DD_OPTIONS_LIST.OPTIONTEXT";
    public static final String MISC_XPATH_APPLICATION = "/properties/sql/application/text()";
    public static final String MISC_XPATH_DROPDOWN = "/properties/sql/dropdown/text()";
    public static final String MISC_XPATH_ADDITIONALWHERECLAUSE = "/properties/sql/whereclause/text()";

    /**
     * Perform additional substitution to replace application and dropdown
     * 
     * @return SQL statement with replacements
     * @throws ApplicationException
     */
    @Override
    protected String getSelectStatement() throws ApplicationException
    {
        // check if additional properties for sql was set
        String application = getMiscProperty(DropdownChainOptionsReferenceDataImpl.MISC_XPATH_APPLICATION);
        String dropdown = getMiscProperty(DropdownChainOptionsReferenceDataImpl.MISC_XPATH_DROPDOWN);
        String whereclause = getMiscProperty(DropdownChainOptionsReferenceDataImpl.MISC_XPATH_ADDITIONALWHERECLAUSE);
        // A missing application or dropdown is logged and replaced by an empty string, so the
        // query still runs, filtering on an empty value instead of failing.
        if (application == null || application.trim().length() == 0)
        {
            log
                .error("sql application property not found, xpath="
                    + DropdownChainOptionsReferenceDataImpl.MISC_XPATH_APPLICATION);
            application = "";
        }
        if (dropdown == null || dropdown.trim().length() == 0)
        {
            log.error("sql dropdown property not found, xpath="
                + DropdownChainOptionsReferenceDataImpl.MISC_XPATH_DROPDOWN);
            dropdown = "";
        }
        // A non-blank clause is wrapped in parentheses so OR conditions inside it cannot widen the
        // fixed filters, e.g. "X=1 or Y=2" becomes " and ( X=1 or Y=2 )".
        if (whereclause != null && !whereclause.trim().equalsIgnoreCase(""))
        {
            whereclause = " and ( " + whereclause + " )";
        }
        else
        {
            // set to empty string if null value
            whereclause = "";
        }
        // The values are also passed as regex replacement strings, so a "$" or backslash in them
        // is read as replacement syntax. E.g. application "APP1" and dropdown "COLOR" with no
        // clause give "... APPLICATION='APP1' and ADMIN_DD_OPTIONS.DROPDOWN='COLOR' order by ...".
        String statement =
            DropdownChainOptionsReferenceDataImpl.DEFAULT_SQL_STATEMENT.replaceAll(
                DropdownChainOptionsReferenceDataImpl.SQL_REPLACE_APPLICATION, application).replaceFirst(
                DropdownChainOptionsReferenceDataImpl.SQL_REPLACE_DROPDOWN, dropdown).replaceAll(
                DropdownChainOptionsReferenceDataImpl.SQL_REPLACE_ADDITIONALWHERECLAUSE, whereclause);
        log.debug("SQL Dropdown Statement: " + statement);
        return statement;
    }
}
