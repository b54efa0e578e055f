// Stand-in for the CMS host: attribute values and child relation rows, checked against the type's attribute definitions.
package com.garderen.as.client.javabean;

import com.garderen.as.client.common.AppObjectId;
import com.garderen.as.client.common.AttributeData;
import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.ContentRelationInstance;
import com.garderen.as.client.common.ObjectTypeData;
import com.garderen.as.client.common.RelationData;
import com.garderen.as.client.common.ref.ObjectTypeRef;
import com.garderen.as.client.exception.ApplicationException;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public class AttributedObject implements IAttributedObject, IRelatedAttribute {
	/** Id of the object type whose definitions apply; null for untyped objects. */
	protected String typeId;
	/** Name of the relation these values belong to; null for the top relation. */
	protected String relationName;
	protected AttributedObject parent;
	private AppObjectId relationId;
	final Map<String, AttributeData> values = new LinkedHashMap<String, AttributeData>();
	final Map<String, List<ContentRelationInstance>> relations = new LinkedHashMap<String, List<ContentRelationInstance>>();

	public ObjectTypeRef getObjectTypeRef() {
		return Repository.get().typeRef(typeId);
	}

	/** The relation definition of this row, or null when the type is unknown. */
	RelationData relationData() {
		ObjectType ot = Repository.get().type(typeId);
		if (ot == null) {
			return null;
		}
		ObjectTypeData otd = ot.getData();
		return relationName == null ? otd.getTopRelation() : otd.getRelation(relationName);
	}

	AttributeDefinitionData definition(String name) {
		RelationData rd = relationData();
		if (rd != null && rd.getAttributeDefinition() != null) {
			for (AttributeDefinitionData add : rd.getAttributeDefinition()) {
				if (name.equals(add.getName())) {
					return add;
				}
			}
		}
		return null;
	}

	public AttributeData getAttribute(String name) throws ApplicationException {
		AttributeData ad = values.get(name);
		if (ad == null) {
			AttributeDefinitionData add = definition(name);
			if (add != null) {
				ad = new AttributeData(add, null, getObjectTypeRef());
				values.put(name, ad);
			}
		}
		return ad;
	}

	public AttributeData[] getAttributes() throws ApplicationException {
		for (String name : getAttributeNames()) {
			getAttribute(name);
		}
		return values.values().toArray(new AttributeData[0]);
	}

	public String[] getAttributeNames() throws ApplicationException {
		LinkedHashSet<String> names = new LinkedHashSet<String>();
		RelationData rd = relationData();
		if (rd != null && rd.getAttributeDefinition() != null) {
			for (AttributeDefinitionData add : rd.getAttributeDefinition()) {
				names.add(add.getName());
			}
		}
		names.addAll(values.keySet());
		return names.toArray(new String[0]);
	}

	public Object getAttributeValue(String name) throws ApplicationException {
		AttributeData ad = getAttribute(name);
		return ad == null ? null : ad.getValue();
	}

	public int getIntValue(String name) throws ApplicationException {
		Object v = getAttributeValue(name);
		return v == null ? 0 : v instanceof Number ? ((Number) v).intValue() : Integer.parseInt(v.toString().trim());
	}

	public void setAttribute(AttributeData ad) throws ApplicationException {
		values.put(ad.getName(), ad);
	}

	/** A name the type does not define is kept as an ad-hoc attribute. */
	public void setAttributeValue(String name, Object value) throws ApplicationException {
		AttributeData ad = getAttribute(name);
		if (ad == null) {
			AttributeDefinitionData add = new AttributeDefinitionData();
			add.setName(name);
			values.put(name, new AttributeData(add, value, getObjectTypeRef()));
		} else {
			ad.setValue(value);
		}
	}

	/** The key attributes of this row. */
	public AttributeData[] getRelationKeyAttributes() throws ApplicationException {
		List<AttributeData> keys = new ArrayList<AttributeData>();
		for (AttributeData ad : getAttributes()) {
			if (ad.getAttributeDefinition() != null && ad.getAttributeDefinition().getKey()) {
				keys.add(ad);
			}
		}
		return keys.toArray(new AttributeData[0]);
	}

	public String[] getRelationNames() throws ApplicationException {
		LinkedHashSet<String> names = new LinkedHashSet<String>();
		RelationData rd = relationData();
		if (rd != null && rd.getChildren() != null) {
			for (RelationData child : rd.getChildren()) {
				names.add(child.getName());
			}
		}
		names.addAll(relations.keySet());
		return names.toArray(new String[0]);
	}

	/** The id of this relation row, made on first use. */
	public AppObjectId getRelationId() {
		if (relationId == null) {
			relationId = AppObjectId.generateNew();
		}
		return relationId;
	}

	public AttributedObject[] getRelations(String relationName) throws ApplicationException {
		List<ContentRelationInstance> rows = relations.get(relationName);
		return rows == null ? new ContentRelationInstance[0] : rows.toArray(new ContentRelationInstance[0]);
	}

	public void setRelations(String relationName, AttributedObject[] rows) throws ApplicationException {
		List<ContentRelationInstance> list = new ArrayList<ContentRelationInstance>();
		for (AttributedObject row : rows) {
			ContentRelationInstance cri = (ContentRelationInstance) row;
			cri.relationName = relationName;
			cri.parent = this;
			// Values set before the row joined the relation take the relation's definitions.
			for (AttributeData ad : new ArrayList<AttributeData>(row.values.values())) {
				AttributeDefinitionData add = row.definition(ad.getName());
				if (add != null && add != definitionOf(ad)) {
					row.values.put(ad.getName(), new AttributeData(add, ad.getValue(), row.getObjectTypeRef()));
				}
			}
			list.add(cri);
		}
		relations.put(relationName, list);
	}

	public Hashtable getAllRelations() throws ApplicationException {
		Hashtable<String, AttributedObject[]> all = new Hashtable<String, AttributedObject[]>();
		for (String name : getRelationNames()) {
			all.put(name, getRelations(name));
		}
		return all;
	}

	/** The definition of an attribute held in memory, which can always be read. */
	static AttributeDefinitionData definitionOf(AttributeData ad) {
		try {
			return ad.getAttributeDefinition();
		} catch (ApplicationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Copies values and relation rows into target, so that the copies change independently. */
	void copyInto(AttributedObject target) {
		target.typeId = typeId;
		target.relationName = relationName;
		for (AttributeData ad : values.values()) {
			target.values.put(ad.getName(), new AttributeData(definitionOf(ad), ad.getValue(), getObjectTypeRef()));
		}
		for (Map.Entry<String, List<ContentRelationInstance>> e : relations.entrySet()) {
			List<ContentRelationInstance> rows = new ArrayList<ContentRelationInstance>();
			for (ContentRelationInstance row : e.getValue()) {
				ContentRelationInstance copy = new ContentRelationInstance();
				((AttributedObject) row).copyInto(copy);
				copy.parent = target;
				rows.add(copy);
			}
			target.relations.put(e.getKey(), rows);
		}
	}
}
