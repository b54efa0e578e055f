/*
 * Gives SQLReferenceTranslatorImpl a fixed query that maps an ADMIN_APPLICATION ID to its
 * APPLICATION column, with #value# bound to the stored value.
 */
package com.garderen.vps.dropdown.translator;

import com.garderen.as.client.exception.ApplicationException;

public class DDApplicationsTranslatorImpl extends SQLReferenceTranslatorImpl {

    protected String getSelectStatement() throws ApplicationException {

        return
            "select ADMIN_APPLICATION.APPLICATION" +
            " from ADMIN_APPLICATION" +
            " where ADMIN_APPLICATION.ID='#value#'";

    }

}
