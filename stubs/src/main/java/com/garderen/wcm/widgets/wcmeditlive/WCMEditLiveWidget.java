// Stand-in for the CMS host: the rich-text editor widget; besides its features it keeps every other
// leaf element of its widget data as a named string property, and writes it back.
package com.garderen.wcm.widgets.wcmeditlive;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.ui.cm.ctm.shared.IR.ModelException;
import com.garderen.as.ui.cm.ctm.shared.features.VCMFeatureException;
import com.garderen.as.ui.cm.ctm.shared.util.xml.XMLUtils;
import com.garderen.as.ui.cm.ctm.ui.beans.VCMWidgetPageService;
import com.garderen.as.ui.common.widgets.TransformingWidget;
import com.garderen.util.CustomerMsg;
import com.garderen.wcm.util.widgets.WidgetUtils;
import com.garderen.wcm.widgets.base.WCMBaseWidget;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class WCMEditLiveWidget extends WCMBaseWidget {
	private final Map<String, String> properties = new LinkedHashMap<String, String>();

	public WCMEditLiveWidget() {
	}

	/** A widget built from an attribute's widget data. */
	public WCMEditLiveWidget(String widgetData) throws VCMFeatureException {
		try {
			build(XMLUtils.parse("<widget>" + (widgetData == null ? "" : widgetData) + "</widget>", false).getDocumentElement());
		} catch (IOException | SAXException | ParserConfigurationException e) {
			throw new VCMFeatureException(this, CustomerMsg.getMsgObject("Bad widget data: " + e.getMessage()));
		}
	}

	public String getStringProperty(String name) {
		return properties.get(name);
	}

	public Object build(Node node) throws VCMFeatureException {
		super.build(node);
		NodeList nodes = node.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node child = nodes.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE && !hasFeature(child.getNodeName()) && child.getChildNodes().getLength() <= 1) {
				properties.put(child.getNodeName(), child.getTextContent());
			}
		}
		return this;
	}

	public String toXML() throws ModelException {
		StringBuilder sb = new StringBuilder(super.toXML());
		for (Map.Entry<String, String> property : properties.entrySet()) {
			sb.append(WidgetUtils.mkXmlNode(property.getKey(), property.getValue()));
		}
		return sb.toString();
	}

	public TransformingWidget getTransformingWidget(AttributeDefinitionData data) {
		return new WCMEditLiveTransformingWidget(data);
	}

	public VCMWidgetPageService getWidgetPageService() {
		return new WCMEditLiveWidgetPageService();
	}
}
