/*
 * Supplies the SQL for one dropdown's option list and for its default value, both read from the
 * dropdown options tables by application and dropdown name plus an optional extra where clause.
 * Both builders take their three inputs from overridable getters, which by default read the
 * widget's misc XML, and fill them into the matching template. SQLParamReferenceDataImpl runs the
 * first statement to get the options and uses the first column of the first row of the second as
 * the default value.
 */
package com.garderen.vps.widgets.base.referencedata;

import com.garderen.as.client.exception.ApplicationException;

public class DropdownOptionsReferenceDataImpl extends SQLParamReferenceDataImpl
{

    /**
     * Placeholder tokens; they hold no regex metacharacters, so replaceAll and replaceFirst match
     * them literally.
     */
    public static final String SQL_REPLACE_APPLICATION = "<#APPLICATION#>";

    public static final String SQL_REPLACE_DROPDOWN = "<#DROPDOWN#>";

    public static final String SQL_REPLACE_ADDITIONALWHERECLAUSE = "<#ADDITIONALWHERECLAUSE#>";

    /**
     * Option query: value column first, text column second, ordered by option order and then text;
     * the where-clause token is replaced by either an empty string or " and ( ... )".
     */
    protected static final String SQL_STATEMENT = "select ADMIN_DD_OPTIONS_LIST.OPTIONVALUE, ADMIN_DD_OPTIONS_LIST.OPTIONTEXT from ADMIN_DD_OPTIONS_LIST"
            + " inner join ADMIN_DD_OPTIONS on ADMIN_DD_OPTIONS_LIST.OPTIONID=ADMIN_DD_OPTIONS.ID"
            + " where ADMIN_DD_OPTIONS.APPLICATION='"
            + DropdownOptionsReferenceDataImpl.SQL_REPLACE_APPLICATION
            + "' and ADMIN_DD_OPTIONS.DROPDOWN='"
            + DropdownOptionsReferenceDataImpl.SQL_REPLACE_DROPDOWN
            + "' "
            + DropdownOptionsReferenceDataImpl.SQL_REPLACE_ADDITIONALWHERECLAUSE
            + " order by ADMIN_DD_OPTIONS_LIST.OPTIONORDER, ADMIN_DD_OPTIONS_LIST.OPTIONTEXT";

    /**
     * Default query returns only the value column of rows flagged OPTIONDEFAULT='Y' and has no
     * ordering, so with several flagged rows the database decides which row comes first, and only
     * that row is used.
     */
    protected static final String SQL_STATEMENT_DEFAULT = "select ADMIN_DD_OPTIONS_LIST.OPTIONVALUE from ADMIN_DD_OPTIONS_LIST"
            + " inner join ADMIN_DD_OPTIONS on ADMIN_DD_OPTIONS_LIST.OPTIONID=ADMIN_DD_OPTIONS.ID"
            + " where ADMIN_DD_OPTIONS.APPLICATION='"
            + DropdownOptionsReferenceDataImpl.SQL_REPLACE_APPLICATION
            + "' and ADMIN_DD_OPTIONS.DROPDOWN='"
            + DropdownOptionsReferenceDataImpl.SQL_REPLACE_DROPDOWN
            + "' and ADMIN_DD_OPTIONS_LIST.OPTIONDEFAULT='Y' "
            + DropdownOptionsReferenceDataImpl.SQL_REPLACE_ADDITIONALWHERECLAUSE;

    /**
     * XPath locations inside the widget's misc XML; the getters below read them through
     * getMiscProperty.
     */
    public static final String MISC_XPATH_APPLICATION = "/properties/sql/application/text()";

    public static final String MISC_XPATH_DROPDOWN = "/properties/sql/dropdown/text()";

    public static final String MISC_XPATH_ADDITIONALWHERECLAUSE = "/properties/sql/whereclause/text()";

    /**
     * Retrieve the application parameter for the SQL statement from Misc Properties. Subclasses may supply it at
     * runtime instead.
     * 
     * @return application parameter
     * @throws ApplicationException
     */
    protected String getParameterApplicayion() throws ApplicationException
    {
        // check if additional properties for sql was set
        String application = getMiscProperty(DropdownOptionsReferenceDataImpl.MISC_XPATH_APPLICATION);
        // Null when the widget or its misc value is missing; both statement builders treat null
        // and blank alike and substitute an empty string.
        return application;
    }

    /**
     * Overridable like the application getter; both statement builders call it, so an override
     * changes the option list and the default value together.
     */
    protected String getParameterDropdown() throws ApplicationException
    {
        // check if additional properties for sql was set
        String dropdown = getMiscProperty(DropdownOptionsReferenceDataImpl.MISC_XPATH_DROPDOWN);
        return dropdown;
    }

    /**
     * A null or blank result means no extra filter; otherwise the text is appended as SQL inside
     * parentheses.
     */
    protected String getAdditionalWhereClause() throws ApplicationException
    {
        // check if additional properties for sql was set
        String whereclause = getMiscProperty(DropdownOptionsReferenceDataImpl.MISC_XPATH_ADDITIONALWHERECLAUSE);
        return whereclause;
    }

    /**
     * Inputs come from the overridable getters, so a subclass can supply them from runtime data;
     * each call parses the misc XML once per getter.
     */
    @Override
    protected String getSelectStatement() throws ApplicationException
    {
        // check if additional properties for sql was set
        // Potential runtime parameters: methods handled by subclass
        String application = getParameterApplicayion();
        String dropdown = getParameterDropdown();
        String whereclause = getAdditionalWhereClause();
        if (application == null || application.trim().length() == 0)
        {
            log.error("sql application property not found, xpath="
                    + DropdownOptionsReferenceDataImpl.MISC_XPATH_APPLICATION);
            application = "";
        }
        if (dropdown == null || dropdown.trim().length() == 0)
        {
            log.error("sql dropdown property not found, xpath=" + DropdownOptionsReferenceDataImpl.MISC_XPATH_DROPDOWN);
            dropdown = "";
        }
        // The parentheses keep OR conditions in the extra clause from widening the fixed filters,
        // e.g. "OPTIONVALUE<>'X'" becomes " and ( OPTIONVALUE<>'X' )".
        if (whereclause != null && !whereclause.trim().equalsIgnoreCase(""))
        {
            whereclause = " and ( " + whereclause + " )";
        }
        else
        {
            // set to empty string if null value
            whereclause = "";
        }
        // E.g. application "APP1", dropdown "SIZE" and no clause give "... APPLICATION='APP1' and
        // ADMIN_DD_OPTIONS.DROPDOWN='SIZE'  order by ...", with two spaces where the empty clause
        // was.
        String statement = DropdownOptionsReferenceDataImpl.SQL_STATEMENT
                .replaceAll(DropdownOptionsReferenceDataImpl.SQL_REPLACE_APPLICATION, application).replaceFirst(
                        DropdownOptionsReferenceDataImpl.SQL_REPLACE_DROPDOWN, dropdown).replaceAll(
                        DropdownOptionsReferenceDataImpl.SQL_REPLACE_ADDITIONALWHERECLAUSE, whereclause);
        log.debug("SQL Dropdown Statement: " + statement);
        return statement;
    }

    /**
     * Same checks and substitutions as getSelectStatement, applied to the default-value template
     * that retrieveDefaultValue runs.
     */
    @Override
    protected String getSelectStatementDefault() throws ApplicationException
    {
        // check if additional properties for sql was set
        String game = getParameterApplicayion();
        String dropdown = getParameterDropdown();
        String whereclause = getAdditionalWhereClause();
        if (game == null || game.trim().length() == 0)
        {
            log.error("sql game property not found, xpath=" + DropdownOptionsReferenceDataImpl.MISC_XPATH_APPLICATION);
            game = "";
        }
        if (dropdown == null || dropdown.trim().length() == 0)
        {
            log.error("sql dropdown property not found, xpath=" + DropdownOptionsReferenceDataImpl.MISC_XPATH_DROPDOWN);
            dropdown = "";
        }
        if (whereclause != null && !whereclause.trim().equalsIgnoreCase(""))
        {
            whereclause = " and ( " + whereclause + " )";
        }
        else
        {
            // set to empty string if null value
            whereclause = "";
        }
        // retrieveDefaultValue runs this text through a plain Statement, so unlike the option
        // query no #name# tokens are turned into bind parameters.
        String statement = DropdownOptionsReferenceDataImpl.SQL_STATEMENT_DEFAULT
                .replaceAll(DropdownOptionsReferenceDataImpl.SQL_REPLACE_APPLICATION, game).replaceFirst(
                        DropdownOptionsReferenceDataImpl.SQL_REPLACE_DROPDOWN, dropdown).replaceAll(
                        DropdownOptionsReferenceDataImpl.SQL_REPLACE_ADDITIONALWHERECLAUSE, whereclause);
        log.debug("SQL Dropdown DefaultValue Statement: " + statement);

        return statement;
    }
}
