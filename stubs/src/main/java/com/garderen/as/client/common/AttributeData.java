// Stand-in for the CMS host: one attribute value of an object, with its definition; a foreign key may take its value from the attribute it references.
package com.garderen.as.client.common;

import com.garderen.as.client.common.ref.ObjectTypeRef;
import com.garderen.as.client.exception.ApplicationException;

import java.io.Serializable;

public class AttributeData implements Serializable {
	private final AttributeDefinitionData attributeDefinition;
	private Object value;
	private AttributeData referencedAttributeData;

	public AttributeData(AttributeDefinitionData attributeDefinition, Object value, ObjectTypeRef objectType) {
		this.attributeDefinition = attributeDefinition;
		this.value = value;
	}

	public String getName() {
		return attributeDefinition.getName();
	}

	public AttributeDefinitionData getAttributeDefinition() throws ApplicationException {
		return attributeDefinition;
	}

	/** The own value, or while that is null, the value of the referenced attribute. */
	public Object getValue() {
		return value == null && referencedAttributeData != null ? referencedAttributeData.getValue() : value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public void setReferencedAttributeData(AttributeData referencedAttributeData) {
		this.referencedAttributeData = referencedAttributeData;
	}

	/** The relation whose definition this attribute follows. */
	public RelationData getParentData() {
		return attributeDefinition.getParentData();
	}

	public String toString() {
		return getName() + "=" + getValue();
	}
}
