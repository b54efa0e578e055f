// Stand-in for the CMS host: the form the hierarchy browser fills with the selected asset ids.
package com.garderen.as.ui.common.widgets;

import org.apache.struts.action.ActionForm;

public class HierarchyBrowserResult extends ActionForm {
	private String[] selectedValues = new String[0];

	public String[] getSelectedValues() {
		return selectedValues;
	}

	public void setSelectedValues(String[] selectedValues) {
		this.selectedValues = selectedValues == null ? new String[0] : selectedValues;
	}

	/** The first selected id, or null. */
	public String getSingleSelectValue() {
		return selectedValues.length == 0 ? null : selectedValues[0];
	}
}
