// Stand-in for the CMS host: the transformer that keeps the posted text as the value.
package com.garderen.ui.vcm.widget.transformer;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.javabean.IAttributedObject;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.ui.core.UIException;
import com.garderen.ui.core.request.Request;

public class PassThruTransformer extends AbstractTransformer {
	public Object transform(String formValue, AttributeDefinitionData attributeDefinition, Request request, ManagedObject managedObject,
			IAttributedObject currentRelation) throws UIException {
		return formValue;
	}
}
