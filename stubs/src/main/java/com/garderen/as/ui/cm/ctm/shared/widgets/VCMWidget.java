// Stand-in for the CMS host: base of the content-type widgets; its parameters are features that it writes
// as sibling XML elements (the attribute's widget data) and reads back by element name.
package com.garderen.as.ui.cm.ctm.shared.widgets;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.ui.cm.ctm.CtmMsg;
import com.garderen.as.ui.cm.ctm.shared.IR.ModelException;
import com.garderen.as.ui.cm.ctm.shared.features.VCMFeatureException;
import com.garderen.as.ui.cm.ctm.shared.features.VCMXmlFeature;
import com.garderen.as.ui.cm.ctm.ui.beans.VCMWidgetPageService;
import com.garderen.as.ui.common.widgets.TransformingWidget;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class VCMWidget implements IVCMWidget, Serializable {
	private final List<VCMXmlFeature> children = new ArrayList<VCMXmlFeature>();
	private boolean visible = true;

	public void addChild(VCMXmlFeature feature) {
		children.add(feature);
	}

	public String toXML() throws ModelException {
		StringBuilder sb = new StringBuilder();
		for (VCMXmlFeature feature : children) {
			sb.append(feature.toXML());
		}
		return sb.toString();
	}

	public Object build(Node node) throws VCMFeatureException {
		NodeList nodes = node.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node child = nodes.item(i);
			for (VCMXmlFeature feature : children) {
				if (child.getNodeType() == Node.ELEMENT_NODE && child.getNodeName().equals(feature.getXmlName())) {
					feature.build(child);
				}
			}
		}
		return this;
	}

	protected boolean hasFeature(String xmlName) {
		for (VCMXmlFeature feature : children) {
			if (feature.getXmlName().equals(xmlName)) {
				return true;
			}
		}
		return false;
	}

	/** The registered widget name of this class (see VCMWidgetMgr), else the class name. */
	public String getType() {
		return VCMWidgetMgr.getInstance().getTypeOf(getClass());
	}

	/** The widget-configuration page of this widget, also the console's forward name for it: the stand-in has one for all widgets. */
	public String getEditorSrc() {
		return "/secure/widgets/widgetEditor.jsp";
	}

	public VCMWidgetPageService getWidgetPageService() {
		return new VCMWidgetPageService();
	}

	public TransformingWidget getTransformingWidget(AttributeDefinitionData data) {
		return new TransformingWidget(data);
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public static String getDisplayNameByType(String type) throws ValidationException, ApplicationException {
		VCMWidgetInfo info = VCMWidgetMgr.getInstance().getWidgetInfo(type);
		if (info == null) {
			throw new ValidationException(CtmMsg.getMsgObject("unknownWidget", type), null);
		}
		return info.getDisplayName();
	}
}
