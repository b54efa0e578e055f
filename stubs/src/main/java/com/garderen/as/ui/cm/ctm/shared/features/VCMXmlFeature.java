// Stand-in for the CMS host: one widget parameter, kept as text and written to and read from the widget XML as an element.
package com.garderen.as.ui.cm.ctm.shared.features;

import com.garderen.wcm.util.StringUtility;

import java.io.Serializable;

import org.w3c.dom.Node;

public abstract class VCMXmlFeature implements Serializable {
	private final String xmlName;
	private String text;

	protected VCMXmlFeature(String name, String xmlName, short flags) {
		this.xmlName = xmlName;
	}

	public String getXmlName() {
		return xmlName;
	}

	public boolean hasValue() {
		return text != null;
	}

	protected String getText() {
		return text;
	}

	protected void setText(String text) {
		this.text = text;
	}

	public String toXML() {
		return text == null ? "" : "<" + xmlName + ">" + StringUtility.escapeHTML(text) + "</" + xmlName + ">";
	}

	public void build(Node element) {
		text = element.getTextContent();
	}
}
