/*
 * Supplies reference data that is always an empty selection element, whatever context is passed
 * in.
 */
package com.garderen.vps.dropdown.referencedata;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.wcm.widgets.base.referencedata.IReferenceData;

import java.util.Map;

public class EmptyReferenceDataImpl implements IReferenceData {

	@Override
	public Object getReferenceData(Map context) throws ApplicationException {
		return "<selection></selection>";
	}
	
}
