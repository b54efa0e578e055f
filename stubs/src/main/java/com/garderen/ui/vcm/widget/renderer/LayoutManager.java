// Stand-in for the CMS host: lays out an editor group: for each attribute of the relation in the group, the widget registered for its widget name (host setting ui.widget.<name> = widget class, map class, renderer class; plain ones without), mapped from its widget XML, with the object's value (new or stored alike) and the template that the resolver of the host setting ui.templateResolver picks; put in data as widgets, each with its renderer's properties.
package com.garderen.ui.vcm.widget.renderer;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.RelationData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.javabean.IAttributedObject;
import com.garderen.ui.core.UIException;
import com.garderen.ui.core.logic.LogicFactory;
import com.garderen.ui.core.request.Request;
import com.garderen.ui.vcm.widget.VUIAbstractWidget;
import com.garderen.ui.vcm.widget.VUIWidget;
import com.garderen.ui.vcm.widget.map.VUIAbstractWidgetMap;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class LayoutManager {
	public static void setupWidgets(RelationData relation, String groupName, IAttributedObject object, boolean isNewObject,
			Map<String, Object> data, boolean readOnly, Request request) throws UIException {
		List<Map<String, Object>> widgets = new ArrayList<Map<String, Object>>();
		try {
			String resolverName = LogicFactory.getSetting("templateResolver");
			BasicTemplateResolver resolver = (BasicTemplateResolver) Class.forName(resolverName == null
					? BasicTemplateResolver.class.getName() : resolverName).getDeclaredConstructor().newInstance();
			for (AttributeDefinitionData add : relation.getAttributeDefinition()) {
				if (groupName != null && !groupName.equals(add.getGroupName())) {
					continue;
				}
				String names = LogicFactory.getSetting("widget." + add.getWidgetName());
				String[] classes = (names == null ? VUIAbstractWidget.class.getName() + "," + VUIAbstractWidgetMap.class.getName()
						+ "," + AbstractRenderer.class.getName() : names).split("\\s*,\\s*");
				VUIWidget widget = (VUIWidget) Class.forName(classes[0]).getDeclaredConstructor().newInstance();
				widget.setData(add);
				((VUIAbstractWidgetMap) Class.forName(classes[1]).getDeclaredConstructor().newInstance()).map(widget, widgetData(add.getWidgetData()), request);
				AbstractRenderer renderer = (AbstractRenderer) Class.forName(classes[2]).getDeclaredConstructor().newInstance();
				renderer.setWidget(widget);
				renderer.setValue(object.getAttributeValue(add.getName()), readOnly);
				// The widget as the page gets it: its attribute, widget, value and template, and what its renderer shows.
				Map<String, Object> shown = new LinkedHashMap<String, Object>();
				shown.put("name", add.getName());
				shown.put("widget", add.getWidgetName());
				shown.put("visible", widget.isVisible());
				String template = add.getWidgetName() == null ? null : resolver.resolveTemplate(request, add.getWidgetName(), renderer);
				// Without a template of its own the widget keeps the theme's one of its widget name.
				shown.put("template", template != null || add.getWidgetName() == null ? template
						: new BasicTemplateResolver().resolveTemplate(request, add.getWidgetName(), renderer));
				for (PropertyDescriptor p : Introspector.getBeanInfo(renderer.getClass(), Object.class).getPropertyDescriptors()) {
					if (p.getReadMethod() != null && !p.getName().equals("data")) {
						shown.put(p.getName(), p.getReadMethod().invoke(renderer));
					}
				}
				widgets.add(shown);
			}
		} catch (ApplicationException | ReflectiveOperationException | IntrospectionException e) {
			throw UIException.create("com.garderen.ui.vcm.l10n.EditorResource", request.getLocale(), "editor.layout.failure", e);
		}
		data.put("widgets", widgets);
	}

	/** The text of each element of the widget XML (sibling elements), by element name. */
	private static Map<String, Object> widgetData(String xml) throws UIException {
		Map<String, Object> map = new HashMap<String, Object>();
		if (xml == null || xml.trim().length() == 0) {
			return map;
		}
		try {
			Node root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader("<widget>" + xml + "</widget>"))).getDocumentElement();
			for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n.getNodeType() == Node.ELEMENT_NODE) {
					map.put(n.getNodeName(), n.getTextContent());
				}
			}
		} catch (Exception e) {
			throw new UIException("bad widget data: " + xml, e);
		}
		return map;
	}
}
