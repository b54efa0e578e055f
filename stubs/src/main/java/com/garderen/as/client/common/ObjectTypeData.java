// Stand-in for the CMS host: the definition of an object type: names, Java class, default path, and its relations (one top relation, child relations by parent name).
package com.garderen.as.client.common;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.util.MsgObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

public class ObjectTypeData implements Serializable {
	private String name;
	private String displayName;
	private String description;
	private String javaClassName;
	private String defaultLogicalPath;
	private final List<RelationData> relations = new ArrayList<>();
	private RelationData topRelation;

	/** A new type has one empty top relation. */
	public ObjectTypeData() {
		setTopRelation(new RelationData());
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDefaultLogicalPath() {
		return defaultLogicalPath;
	}

	public void setDefaultLogicalPath(String defaultLogicalPath) {
		this.defaultLogicalPath = defaultLogicalPath;
	}

	public String getJavaClassName() {
		return javaClassName;
	}

	public void setJavaClassName(String javaClassName) {
		this.javaClassName = javaClassName;
	}

	public RelationData getTopRelation() {
		return topRelation;
	}

	/** Makes the relation the top one, in place of the former top relation. */
	public void setTopRelation(RelationData relation) {
		if (topRelation != relation) {
			relations.remove(topRelation);
		}
		if (!relations.contains(relation)) {
			addRelation(relation);
		}
		topRelation = relation;
	}

	public RelationData[] getRelation() {
		return relations.toArray(new RelationData[0]);
	}

	/** The relation with this name; null if none. */
	public RelationData getRelation(String name) {
		for (RelationData rd : relations) {
			if (rd.getName() != null && rd.getName().equals(name)) {
				return rd;
			}
		}
		return null;
	}

	public void setRelation(RelationData[] newRelations) {
		relations.clear();
		for (RelationData rd : newRelations) {
			addRelation(rd);
		}
		if (!relations.contains(topRelation)) {
			topRelation = null;
		}
	}

	public void addRelation(RelationData relation) {
		relation.setParentData(this);
		relations.add(relation);
	}

	public Enumeration enumerateRelation() {
		return Collections.enumeration(new ArrayList<>(relations));
	}

	/** The definition with this name, the top relation searched first; null if none. */
	public AttributeDefinitionData getAttributeDefinition(String name) {
		for (RelationData rd : topFirst()) {
			AttributeDefinitionData add = rd.getAttributeDefinition(name);
			if (add != null) {
				return add;
			}
		}
		return null;
	}

	public AttributeDefinitionData getAttributeDefinition(AppObjectId id) {
		for (AttributeDefinitionData add : getAllAttributeDefinitions()) {
			if (id != null && id.equals(add.getId())) {
				return add;
			}
		}
		return null;
	}

	public AttributeDefinitionData[] getAllAttributeDefinitions() {
		List<AttributeDefinitionData> all = new ArrayList<>();
		for (RelationData rd : topFirst()) {
			all.addAll(Arrays.asList(rd.getAttributeDefinition()));
		}
		return all.toArray(new AttributeDefinitionData[0]);
	}

	/** The definitions of the given types; an extensible one counts as EXTENSIBLE, one without a type as USER. */
	public AttributeDefinitionData[] getAllAttributeDefinitions(AttributeType[] types) {
		List<AttributeType> wanted = Arrays.asList(types);
		List<AttributeDefinitionData> list = new ArrayList<>();
		for (AttributeDefinitionData add : getAllAttributeDefinitions()) {
			AttributeType type = add.isExtensible() ? AttributeType.EXTENSIBLE
					: add.getAttributeType() == null ? AttributeType.USER : add.getAttributeType();
			if (wanted.contains(type)) {
				list.add(add);
			}
		}
		return list.toArray(new AttributeDefinitionData[0]);
	}

	/** Adds an extensible definition to the top relation; fails for one that is not extensible or whose name is taken. */
	public void addExtensibleAttributeDefinition(AttributeDefinitionData add) throws ApplicationException {
		if (!add.isExtensible() || getAttributeDefinition(add.getName()) != null) {
			throw new ApplicationException(new MsgObject("ObjectType", "attribute.notNewExtensible", add.getName()), null);
		}
		getTopRelation().addAttributeDefinition(add);
	}

	/** Removes an extensible definition; fails for one that is not extensible or not of this type. */
	public void removeExtensibleAttributeDefinition(AttributeDefinitionData add) throws ApplicationException {
		for (RelationData rd : topFirst()) {
			if (add.isExtensible() && rd.removeAttributeDefinition(add)) {
				return;
			}
		}
		throw new ApplicationException(new MsgObject("ObjectType", "attribute.notExtensible", name, add.getName()), null);
	}

	/** The bean property name of an XML name: "extensible-12" gives "extensible12", "my_name" gives "myName". */
	public static String convertXmlNameToJavaName(String xmlName) {
		StringBuilder out = new StringBuilder();
		boolean upper = false;
		for (char c : xmlName.toCharArray()) {
			if (c == '-' || c == '_') {
				upper = true;
			} else {
				out.append(out.length() == 0 ? Character.toLowerCase(c) : upper ? Character.toUpperCase(c) : c);
				upper = false;
			}
		}
		return out.toString();
	}

	public AttributeDefinitionData[] getKeyAttributeDefinitions() {
		return topRelation == null ? new AttributeDefinitionData[0] : topRelation.getKeyAttributeDefinitions();
	}

	public AttributeDefinitionData[] getExtensibleAttributeDefinitions() {
		List<AttributeDefinitionData> list = new ArrayList<>();
		for (AttributeDefinitionData add : getAllAttributeDefinitions()) {
			if (add.isExtensible()) {
				list.add(add);
			}
		}
		return list.toArray(new AttributeDefinitionData[0]);
	}

	/** The definitions whose values make up an instance's default label. */
	public AttributeDefinitionData[] getDefaultLabelAttrDef() {
		List<AttributeDefinitionData> list = new ArrayList<>();
		for (AttributeDefinitionData add : getAllAttributeDefinitions()) {
			if (add.getDefaultLabel()) {
				list.add(add);
			}
		}
		return list.toArray(new AttributeDefinitionData[0]);
	}

	private List<RelationData> topFirst() {
		List<RelationData> list = new ArrayList<>(relations);
		if (topRelation != null) {
			list.remove(topRelation);
			list.add(0, topRelation);
		}
		return list;
	}
}
