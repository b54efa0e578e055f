// Stand-in for the CMS host: the content editor's widgets of a content type, by relation and attribute.
package com.garderen.as.ui.cm.coe.struts.logic;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.RelationData;
import com.garderen.as.ui.common.widgets.IWidget;
import com.garderen.as.ui.common.widgets.TransformingWidget;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WidgetManager implements Serializable {
    private final Map<String, List<TransformingWidget>> widgetsByRelation = new LinkedHashMap<>();

    public void addWidgets(RelationData relation, TransformingWidget[] widgets) {
        widgetsByRelation.computeIfAbsent(relation.getName(), k -> new ArrayList<>()).addAll(List.of(widgets));
    }

    /** The widgets of that relation's attributes, in their definition order; empty when none. */
    public IWidget[] findWidgetsByRelation(RelationData relation) {
        return widgetsByRelation.getOrDefault(relation.getName(), List.of()).toArray(new IWidget[0]);
    }

    /** The widget of the attribute of that full name, null when none. */
    public IWidget findWidgetByAttrDef(AttributeDefinitionData attrDef) {
        for (List<TransformingWidget> widgets : widgetsByRelation.values()) {
            for (TransformingWidget widget : widgets) {
                if (widget.getAttributeDefinitionData().getFullName().equals(attrDef.getFullName())) {
                    return widget;
                }
            }
        }
        return null;
    }
}
