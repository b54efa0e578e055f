package com.garderen.vps.widgets.base.referencedata;

import com.garderen.as.client.exception.ApplicationException;

public class ApplicationOptionsReferenceDataImpl extends SQLParamReferenceDataImpl
{

    protected static final String DEFAULT_SQL_STATEMENT =
        "select ID, APPLICATION from ADMIN_APPLICATION where not ID='ALL-APP'";

    /**
     * Get the basic select statement for retrieval from the DB
     * 
     * @return
     * @throws ApplicationException
     */
    @Override
    protected String getSelectStatement() throws ApplicationException
    {
        return ApplicationOptionsReferenceDataImpl.DEFAULT_SQL_STATEMENT;
    }
}
