/*
 * Gives SQLReferenceTranslatorImpl a fixed query that maps an ADMIN_DD_OPTIONS_LIST ID to its
 * OPTIONTEXT, binding #value# to the stored value.
 */
package com.garderen.vps.dropdown.translator;

import com.garderen.as.client.exception.ApplicationException;

public class DDOptionsTranslatorImpl extends SQLReferenceTranslatorImpl {

    protected String getSelectStatement() throws ApplicationException {

        return
            "select ADMIN_DD_OPTIONS_LIST.OPTIONTEXT" +
            " from ADMIN_DD_OPTIONS_LIST" +
            " where ADMIN_DD_OPTIONS_LIST.ID='#value#'";

    }

}
