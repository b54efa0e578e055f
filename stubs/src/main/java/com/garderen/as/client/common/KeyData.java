// Stand-in for the CMS host: one key of a reference, naming the attribute definition that holds it.
package com.garderen.as.client.common;

import java.io.Serializable;

public class KeyData implements Serializable {
	private String attributeDefinitionName;
	private int sequence;

	public String getAttributeDefinitionName() {
		return attributeDefinitionName;
	}

	public void setAttributeDefinitionName(String attributeDefinitionName) {
		this.attributeDefinitionName = attributeDefinitionName;
	}

	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}
}
