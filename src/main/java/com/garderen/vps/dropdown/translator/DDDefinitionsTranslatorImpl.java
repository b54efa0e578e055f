/*
 * Gives SQLReferenceTranslatorImpl a fixed query that maps an ADMIN_DROPDOWN ID to its
 * DISPLAYNAME, with #value# bound to the stored value.
 */
package com.garderen.vps.dropdown.translator;

import com.garderen.as.client.exception.ApplicationException;

public class DDDefinitionsTranslatorImpl extends SQLReferenceTranslatorImpl {

    protected String getSelectStatement() throws ApplicationException {

        return
            "select ADMIN_DROPDOWN.DISPLAYNAME" +
            " from ADMIN_DROPDOWN" +
            " where ADMIN_DROPDOWN.ID='#value#'";

    }

}
