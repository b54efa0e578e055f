// Stand-in for the CMS host: a widget whose value is picked in a service-provider browser; it keeps the id
// of the object the value refers to.
package com.garderen.as.ui.common.widgets;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.ui.spf.Filter;

public class SPFSelectorTransformingWidget extends TransformingWidget {
	private String vcmId;

	public SPFSelectorTransformingWidget(AttributeDefinitionData data) {
		super(data);
	}

	protected void configureSubmitEventListener() {
		addSubmitEventListener(new SPFSelectorSubmitListener());
	}

	public String getVcmId() {
		return vcmId;
	}

	protected void setVcmId(String vcmId) {
		this.vcmId = vcmId;
	}

	/** The object with the given id, or null for no id. */
	protected ManagedObject getReferencedObjectById(String vcmId)
			throws AuthorizationException, ApplicationException, ValidationException {
		if (vcmId == null || vcmId.length() == 0) {
			return null;
		}
		return ManagedObject.findByContentManagementId(new ManagedObjectVCMRef(vcmId));
	}

	/** The filter on what the browser lists; none by default. */
	protected Filter getFilter() throws AuthorizationException, ApplicationException, ValidationException {
		return null;
	}
}
