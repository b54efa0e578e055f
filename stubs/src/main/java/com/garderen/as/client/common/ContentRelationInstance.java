// Stand-in for the CMS host: one row of a content type's relation, with its attribute values and child rows.
package com.garderen.as.client.common;

import com.garderen.as.client.common.ref.ObjectTypeRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.javabean.AttributedObject;

public class ContentRelationInstance extends AttributedObject {

	public ContentRelationInstance() {
	}

	public ContentRelationInstance(ObjectTypeRef typeRef) {
		typeId = typeRef.getId();
	}

	public String getRelationName() {
		return relationName;
	}

	public void setRelationName(String relationName) {
		this.relationName = relationName;
	}

	/** The key attributes of the row (or instance) that holds this row. */
	public AttributeData[] getParentRelationKeyAttributes() throws ApplicationException {
		return parent == null ? new AttributeData[0] : parent.getRelationKeyAttributes();
	}
}
