// Stand-in for the CMS host: a content-editor widget for one attribute.
package com.garderen.as.ui.common.widgets;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;

public interface IWidget {
	AttributeDefinitionData getAttributeDefinitionData();

	/** The name of the widget's form field. */
	String getFormName();

	Object getValue() throws AuthorizationException, ValidationException, ApplicationException;
}
