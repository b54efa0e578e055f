package com.garderen.vps.widgets.base.referencedata;

import com.garderen.as.client.exception.ApplicationException;

public class ApplicationAllOptionsReferenceDataImpl extends SQLParamReferenceDataImpl
{

    protected static final String DEFAULT_SQL_STATEMENT = "select ID, APPLICATION from ADMIN_APPLICATION";

    /**
     * Get the basic select statement for retrieval from the DB
     * 
     * @return
     * @throws ApplicationException
     */
    @Override
    protected String getSelectStatement() throws ApplicationException
    {
        return ApplicationAllOptionsReferenceDataImpl.DEFAULT_SQL_STATEMENT;
    }
}
