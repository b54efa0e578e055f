// Stand-in for the CMS host: turns an attribute's stored value (and its column header) into display text.
package com.garderen.wcm.widgets.translator;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;

public interface ITranslator {
	String translateHeader(AttributeDefinitionData add, String originalValue)
			throws AuthorizationException, ValidationException, ApplicationException;

	String translateValue(AttributeDefinitionData add, String originalValue)
			throws AuthorizationException, ValidationException, ApplicationException;
}
