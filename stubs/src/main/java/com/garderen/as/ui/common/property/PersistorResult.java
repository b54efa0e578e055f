// Stand-in for the CMS host: what a property page's persistors hand back, the id of the saved object.
package com.garderen.as.ui.common.property;

public class PersistorResult {
	private String objectId;

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}
}
