/*
 * Always returns an empty selection document, the same shape list-based providers produce for no
 * rows, without reading the context.
 */
package com.garderen.vps.widgets.base.referencedata;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.wcm.widgets.base.referencedata.IReferenceData;

import java.util.Map;

/**
 * @description Returns empty list.
 */
public class EmptyReferenceDataImpl implements IReferenceData
{

    public Object getReferenceData(Map context) throws ApplicationException
    {
        return "<selection></selection>";
    }

}
