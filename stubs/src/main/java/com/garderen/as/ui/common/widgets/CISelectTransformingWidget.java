// Stand-in for the CMS host: a selector of content items; a value that is an object id is kept as its id.
package com.garderen.as.ui.common.widgets;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;

public class CISelectTransformingWidget extends SPFSelectorTransformingWidget {
	public CISelectTransformingWidget(AttributeDefinitionData data) {
		super(data);
	}

	/** True when the attribute refers to objects by id (a VCM GUID reference), not by key value. */
	protected boolean isRefTypeVCMGuid() {
		return _data.getReference() != null && _data.getReference().isVCMGUID();
	}

	public void setValue(Object value) throws AuthorizationException, ValidationException, ApplicationException {
		super.setValue(value);
		if (value != null && value.toString().length() == 40 && getReferencedObjectById(value.toString()) != null) {
			setVcmId(value.toString());
		}
	}
}
