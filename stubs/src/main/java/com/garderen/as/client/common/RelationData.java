// Stand-in for the CMS host: one relation (the top one or a child table) of an object type, with its attribute definitions and references.
package com.garderen.as.client.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

public class RelationData implements Serializable {
	private AppObjectId id;
	private String name;
	private String schema;
	private String parentRelation;
	private int minimum;
	private int maximum;
	private final List<AttributeDefinitionData> attributeDefinitions = new ArrayList<>();
	private final List<ReferenceData> references = new ArrayList<>();
	private ObjectTypeData parentData;

	public AppObjectId getId() {
		return id;
	}

	public void setId(AppObjectId id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSchema() {
		return schema;
	}

	public void setSchema(String schema) {
		this.schema = schema;
	}

	/** The name of the parent relation; null for the top relation. */
	public String getParentRelation() {
		return parentRelation;
	}

	public void setParentRelation(String parentRelation) {
		this.parentRelation = parentRelation;
	}

	public boolean isTopRelation() {
		return parentData != null ? parentData.getTopRelation() == this : parentRelation == null;
	}

	public int getMinimum() {
		return minimum;
	}

	public void setMinimum(int minimum) {
		this.minimum = minimum;
	}

	public int getMaximum() {
		return maximum;
	}

	public void setMaximum(int maximum) {
		this.maximum = maximum;
	}

	public AttributeDefinitionData[] getAttributeDefinition() {
		return attributeDefinitions.toArray(new AttributeDefinitionData[0]);
	}

	public int getAttributeDefinitionCount() {
		return attributeDefinitions.size();
	}

	public Enumeration enumerateAttributeDefinition() {
		return Collections.enumeration(new ArrayList<>(attributeDefinitions));
	}

	/** The definition with this name in this relation; null if none. */
	public AttributeDefinitionData getAttributeDefinition(String name) {
		for (AttributeDefinitionData add : attributeDefinitions) {
			if (name != null && name.equals(add.getName())) {
				return add;
			}
		}
		return null;
	}

	public void addAttributeDefinition(AttributeDefinitionData add) {
		add.setParentData(this);
		attributeDefinitions.add(add);
		if (add.reference != null && !references.contains(add.reference)) {
			references.add(add.reference);
		}
	}

	public boolean removeAttributeDefinition(AttributeDefinitionData add) {
		return attributeDefinitions.remove(add);
	}

	public AttributeDefinitionData[] getKeyAttributeDefinitions() {
		List<AttributeDefinitionData> keys = new ArrayList<>();
		for (AttributeDefinitionData add : attributeDefinitions) {
			if (add.getKey()) {
				keys.add(add);
			}
		}
		return keys.toArray(new AttributeDefinitionData[0]);
	}

	public ReferenceData[] getReference() {
		return references.toArray(new ReferenceData[0]);
	}

	public void addReference(ReferenceData reference) {
		references.add(reference);
	}

	/** The relations of the same object type whose parent relation is this one. */
	public RelationData[] getChildren() {
		List<RelationData> children = new ArrayList<>();
		if (parentData != null && name != null) {
			for (RelationData rd : parentData.getRelation()) {
				if (rd != this && name.equals(rd.getParentRelation())) {
					children.add(rd);
				}
			}
		}
		return children.toArray(new RelationData[0]);
	}

	public ObjectTypeData getParentData() {
		return parentData;
	}

	void setParentData(ObjectTypeData parentData) {
		this.parentData = parentData;
	}

	/** "." + type name + "." for the top relation, then each child relation's name + ".". */
	String getPath() {
		if (parentData == null) {
			return ".";
		}
		if (isTopRelation()) {
			return "." + parentData.getName() + ".";
		}
		RelationData parent = parentData.getRelation(parentRelation);
		return (parent == null || parent == this ? "." + parentData.getName() + "." : parent.getPath()) + name + ".";
	}
}
