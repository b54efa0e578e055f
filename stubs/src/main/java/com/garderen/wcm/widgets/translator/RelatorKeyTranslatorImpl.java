// Stand-in for the CMS host: the default translator; a stored key is shown as it is.
package com.garderen.wcm.widgets.translator;

import com.garderen.as.client.common.AttributeDefinitionData;

public class RelatorKeyTranslatorImpl implements ITranslator {
	public String translateHeader(AttributeDefinitionData add, String originalValue) {
		return originalValue;
	}

	public String translateValue(AttributeDefinitionData add, String originalValue) {
		return originalValue;
	}
}
