// Stand-in for the CMS host: a widget parameter holding a boolean, written as "true" or "false".
package com.garderen.as.ui.cm.ctm.shared.features;

public class VCMXmlBooleanFeature extends VCMXmlFeature {
	public VCMXmlBooleanFeature(String name, String xmlName, short flags) {
		super(name, xmlName, flags);
	}

	public Boolean getBoolean() {
		return hasValue() ? Boolean.valueOf(getText().trim()) : null;
	}

	public void setBoolean(Boolean value) {
		setText(value == null ? null : value.toString());
	}
}
