// Stand-in for the CMS host: a widget parameter holding a string.
package com.garderen.as.ui.cm.ctm.shared.features;

public class VCMXmlStringFeature extends VCMXmlFeature {
	public VCMXmlStringFeature(String name, String xmlName, short flags) {
		super(name, xmlName, flags);
	}

	public String getString() {
		return getText();
	}

	public void setString(String value) {
		setText(value);
	}
}
