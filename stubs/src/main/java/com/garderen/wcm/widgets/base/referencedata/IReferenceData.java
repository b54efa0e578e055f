// Stand-in for the CMS host: a data-select widget's option source; returns the options as XML
// (<selection><option><value/><name/></option>...</selection>) for a context map (CONTEXT_REQUEST,
// CONTEXT_TRANSFORMING_WIDGET, CONTEXT_WIDGET, CONTEXT_ATTRIB_NAME).
package com.garderen.wcm.widgets.base.referencedata;

import com.garderen.as.client.exception.ApplicationException;

import java.util.Map;

public interface IReferenceData {
	Object getReferenceData(Map context) throws ApplicationException;
}
