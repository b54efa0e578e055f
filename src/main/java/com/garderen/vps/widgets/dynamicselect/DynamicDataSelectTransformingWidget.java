/*
 * Transforming widget for the dynamic data select that clears its transform XML every time its
 * data is requested.
 */
package com.garderen.vps.widgets.dynamicselect;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.wcm.widgets.wcmdataselect.WCMDataSelectTransformingWidget;

public class DynamicDataSelectTransformingWidget extends WCMDataSelectTransformingWidget {

	public DynamicDataSelectTransformingWidget(AttributeDefinitionData data) {
		super(data);
	}
	
	/**
	 * Sets cached data to null before controls are generated.
	 * 
	 * @see com.garderen.as.ui.common.widgets.TransformingWidget#getData()
	 */
	public String getData() throws AuthorizationException, ValidationException,
			ApplicationException {
		// Cleared on every call so that the superclass call never sees transform XML left over
		// from an earlier call.
		this.transformXml = null;
		return super.getData();
	}

}
