// Stand-in for the CMS host: the content editor's logic: builds the widgets of a content type's attributes from
// their widget names, initializes them from an instance, runs their submit listeners and checks required values.
package com.garderen.as.ui.cm.coe.struts.logic;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.RelationData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.AttributedObject;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.client.javabean.IAttributedObject;
import com.garderen.as.client.javabean.IRelatedAttribute;
import com.garderen.as.ui.common.VgnActionError;
import com.garderen.as.ui.common.widgets.IWidget;
import com.garderen.as.ui.common.widgets.TransformingWidget;
import com.garderen.as.ui.common.widgets.WidgetFactory;
import com.garderen.as.ui.common.widgets.WidgetSubmitEvent;

import java.util.Locale;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;

public class ObjectEditorLogic {

    /** One widget per attribute of the top relation and of each child relation. */
    public static WidgetManager buildWidgets(ContentType ctype, ActionErrors errors) throws ApplicationException {
        WidgetManager widgets = new WidgetManager();
        addWidgets(widgets, ctype.getData().getTopRelation());
        return widgets;
    }

    private static void addWidgets(WidgetManager widgets, RelationData relation) throws ApplicationException {
        widgets.addWidgets(relation, WidgetFactory.createWidgets(relation.getAttributeDefinition()));
        for (RelationData child : relation.getChildren()) {
            addWidgets(widgets, child);
        }
    }

    public static IWidget[] findWidgetsForRelation(WidgetManager widgets, RelationData relation) {
        return widgets.findWidgetsByRelation(relation);
    }

    /** Gives each widget the request and the object's value (null where a new object has none). */
    public static void doInitWidgets(IWidget[] widgets, HttpServletRequest request, RelationData relation,
            IAttributedObject ci, boolean isNew) throws ApplicationException, AuthorizationException, ValidationException {
        for (IWidget w : widgets) {
            TransformingWidget widget = (TransformingWidget) w;
            widget.initialize(request);
            widget.setValue(ci.getAttributeValue(widget.getAttributeDefinitionData().getName()));
        }
    }

    /** The widgets by attribute ordering, then by their place in the array. */
    public static SortedMap sortWidgets(IWidget[] widgets) {
        SortedMap<Long, IWidget> sorted = new TreeMap<>();
        for (int i = 0; i < widgets.length; i++) {
            sorted.put((long) widgets[i].getAttributeDefinitionData().getOrdering() * widgets.length + i, widgets[i]);
        }
        return sorted;
    }

    /** The widgets' head HTML, one after the other. */
    public static String buildHtmlHeader(IWidget[] widgets, ActionErrors errors, Locale locale)
            throws ApplicationException, AuthorizationException, ValidationException {
        StringBuilder header = new StringBuilder();
        for (IWidget widget : widgets) {
            header.append(((TransformingWidget) widget).getHeadHtml(locale));
        }
        return header.toString();
    }

    /** Gives each widget this request, then runs its submit listeners, which set the posted values on the attributed object. */
    public static void doPopulate(IWidget[] widgets, HttpServletRequest request, ContentType ctype, RelationData relation,
            ContentInstance ci, IAttributedObject attributedObject, ActionErrors errors)
            throws ApplicationException, AuthorizationException, ValidationException {
        for (IWidget widget : widgets) {
            ((TransformingWidget) widget).initialize(request);
            ((TransformingWidget) widget).fireSubmitEvent(new WidgetSubmitEvent(request, widget, ctype, ci, attributedObject));
        }
    }

    /** Adds an error for each required attribute left without a value. */
    public static void validateSubmit(IWidget[] widgets, RelationData relation, ContentInstance ci, ActionErrors errors)
            throws ApplicationException {
        for (IWidget widget : widgets) {
            AttributeDefinitionData attrDef = widget.getAttributeDefinitionData();
            Object value = ci.getAttributeValue(attrDef.getName());
            if (attrDef.getRequired() && (value == null || value.toString().isEmpty())) {
                errors.add(attrDef.getName(), new VgnActionError(CoeLogicMsg.getMsgObject("required", attrDef.getDisplayName())));
            }
        }
    }

    /** The first row of that relation, null when the object has none. */
    public static IAttributedObject findRelationInstance(IRelatedAttribute ao, String relationName)
            throws ApplicationException {
        AttributedObject[] rows = ao.getRelations(relationName);
        return rows == null || rows.length == 0 ? null : rows[0];
    }
}
