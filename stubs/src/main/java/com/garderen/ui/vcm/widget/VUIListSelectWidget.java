// Stand-in for the CMS host: the list selection widget of the new console; its options come from its misc value.
package com.garderen.ui.vcm.widget;

public class VUIListSelectWidget extends VUIAbstractWidget {
	private String miscValue;

	public String getMiscValue() {
		return miscValue;
	}

	public void setMiscValue(String miscValue) {
		this.miscValue = miscValue;
	}
}
