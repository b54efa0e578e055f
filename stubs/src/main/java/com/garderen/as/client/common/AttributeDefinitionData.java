// Stand-in for the CMS host: the definition of one attribute of a relation of an object type.
package com.garderen.as.client.common;

import com.garderen.as.client.exception.ApplicationException;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import javax.xml.parsers.DocumentBuilderFactory;

import java.io.Serializable;
import java.io.StringReader;
import java.util.LinkedHashMap;
import java.util.Map;

public class AttributeDefinitionData implements Serializable {
	private AppObjectId id;
	private String name;
	private String displayName;
	private String helpText;
	private String beanPropertyName;
	private String columnSource;
	private int ordering;
	private DataType dataType;
	private boolean required;
	private boolean autoGen;
	private boolean searchable;
	private boolean summary;
	private boolean visible = true;
	private boolean defaultLabel;
	private boolean groupSplit;
	private String groupName;
	private Integer extensibleOrdinal;
	private AttributeType attributeType;
	private boolean key;
	private String widgetName;
	private String widgetData;
	private String referencedAttributeDefinitionName;
	ReferenceData reference;
	private RelationData parentData;
	private boolean workFlowRequired;

	public AttributeDefinitionData() {
	}

	public AttributeDefinitionData(String name, AttributeType attributeType) {
		this.name = name;
		this.attributeType = attributeType;
	}

	public void setWorkFlowRequired(boolean workFlowRequired) {
		this.workFlowRequired = workFlowRequired;
	}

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

	/** The name with the path of its relations, e.g. ".Article.links.url" ("." + type + "." + child relations + name). */
	public String getFullName() {
		return (parentData == null ? "." : parentData.getPath()) + name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getHelpText() {
		return helpText;
	}

	public void setHelpText(String helpText) {
		this.helpText = helpText;
	}

	public String getBeanPropertyName() {
		return beanPropertyName;
	}

	public void setBeanPropertyName(String beanPropertyName) {
		this.beanPropertyName = beanPropertyName;
	}

	public String getColumnSource() {
		return columnSource;
	}

	public void setColumnSource(String columnSource) {
		this.columnSource = columnSource;
	}

	public int getOrdering() {
		return ordering;
	}

	public void setOrdering(int ordering) {
		this.ordering = ordering;
	}

	public DataType getDataType() {
		return dataType;
	}

	public void setDataType(DataType dataType) {
		this.dataType = dataType;
	}

	public boolean getRequired() {
		return required;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	public boolean getAutoGen() {
		return autoGen;
	}

	public void setAutoGen(boolean autoGen) {
		this.autoGen = autoGen;
	}

	/** True when the repository gives the value (auto-generated), so a user never enters it. */
	public boolean getsGeneratedValue() {
		return autoGen;
	}

	public boolean getSearchable() {
		return searchable;
	}

	public void setSearchable(boolean searchable) {
		this.searchable = searchable;
	}

	public boolean getSummary() {
		return summary;
	}

	public void setSummary(boolean summary) {
		this.summary = summary;
	}

	public boolean getVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean getDefaultLabel() {
		return defaultLabel;
	}

	public void setDefaultLabel(boolean defaultLabel) {
		this.defaultLabel = defaultLabel;
	}

	public boolean getGroupSplit() {
		return groupSplit;
	}

	public void setGroupSplit(boolean groupSplit) {
		this.groupSplit = groupSplit;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	/** An extensible (ad hoc) attribute is one that has an extensible ordinal or the extensible type. */
	public boolean isExtensible() {
		return extensibleOrdinal != null || AttributeType.EXTENSIBLE.equals(attributeType);
	}

	public boolean hasExtensibleOrdinal() {
		return extensibleOrdinal != null;
	}

	public int getExtensibleOrdinal() {
		return extensibleOrdinal;
	}

	public void setExtensibleOrdinal(int extensibleOrdinal) {
		this.extensibleOrdinal = extensibleOrdinal;
	}

	public AttributeType getAttributeType() {
		return attributeType;
	}

	public void setAttributeType(AttributeType attributeType) {
		this.attributeType = attributeType;
	}

	public boolean getKey() {
		return key;
	}

	public void setKey(boolean key) {
		this.key = key;
	}

	public String getWidgetName() {
		return widgetName;
	}

	public void setWidgetName(String widgetName) {
		this.widgetName = widgetName;
	}

	public String getWidgetData() {
		return widgetData;
	}

	public void setWidgetData(String widgetData) {
		this.widgetData = widgetData;
	}

	/** The widget data's top elements as name to text, e.g. "<a>1</a><b/>" gives {a=1, b=}; a new map on each call. */
	public Map<String, String> getWidgetDataMap() throws ApplicationException {
		Map<String, String> map = new LinkedHashMap<>();
		if (widgetData != null) {
			try {
				Node root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
						.parse(new InputSource(new StringReader("<data>" + widgetData + "</data>"))).getDocumentElement();
				for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
					if (n.getNodeType() == Node.ELEMENT_NODE) {
						map.put(n.getNodeName(), n.getTextContent());
					}
				}
			} catch (Exception e) {
				throw ApplicationException.getOne(this, e);
			}
		}
		return map;
	}

	public String getReferencedAttributeDefinitionName() {
		return referencedAttributeDefinitionName;
	}

	public void setReferencedAttributeDefinitionName(String referencedAttributeDefinitionName) {
		this.referencedAttributeDefinitionName = referencedAttributeDefinitionName;
	}

	/** The definition that this one references by name, looked up in the whole object type; null if none. */
	public AttributeDefinitionData followReferencedAttributeDefinition() {
		if (referencedAttributeDefinitionName == null || parentData == null || parentData.getParentData() == null) {
			return null;
		}
		return parentData.getParentData().getAttributeDefinition(referencedAttributeDefinitionName);
	}

	/** Gives the definition its own reference (keyed by this definition's name when it has no keys); it joins the relation's references with the definition. */
	public void setReference(ReferenceData reference) {
		if (reference.getKey().length == 0) {
			KeyData key = new KeyData();
			key.setAttributeDefinitionName(name);
			reference.addKey(key);
		}
		this.reference = reference;
	}

	/** The reference of this definition's relation that has this definition among its keys; null if none. */
	public ReferenceData getReference() {
		if (parentData == null) {
			return reference;
		}
		for (ReferenceData rd : parentData.getReference()) {
			for (KeyData kd : rd.getKey()) {
				if (name != null && name.equals(kd.getAttributeDefinitionName())) {
					return rd;
				}
			}
		}
		return null;
	}

	public RelationData getParentData() {
		return parentData;
	}

	void setParentData(RelationData parentData) {
		this.parentData = parentData;
	}
}
