package com.garderen.otm.struts.logic;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.client.javabean.ObjectType;
import com.garderen.as.ui.common.widgets.IWidget;
import com.garderen.as.ui.common.widgets.TransformingWidget;
import com.garderen.as.ui.common.widgets.WidgetFactory;
import com.garderen.otm.utils.OTMWidgetManager;
import com.garderen.otm.widgets.OTMWidgetSubmitEvent;

import java.util.Locale;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;

/**
 * Widget logic of the OTM object editor sheets: builds the widgets of an object type's attributes,
 * initializes them from the edited object and hands each submit to the widgets' listeners as an
 * {@link OTMWidgetSubmitEvent}, which carries the managed object the value is set on.
 */
public class ObjectEditorLogic
{
    /**
     * One widget per attribute definition of the object type, made from the attribute's widget name.
     */
    public static OTMWidgetManager buildWidgets(ObjectType ot, ActionErrors errors)
        throws ApplicationException
    {
        OTMWidgetManager widgets = new OTMWidgetManager();
        widgets.addWidgets(ot.getData().getTopRelation(),
            WidgetFactory.createWidgets(ot.getData().getAllAttributeDefinitions()));
        return widgets;
    }

    /**
     * Gives each widget the request and, for an existing object, the object's value of its attribute.
     */
    public static void doInitWidgets(IWidget[] widgets, HttpServletRequest request, ManagedObject mo, boolean isNew)
        throws ApplicationException, AuthorizationException, ValidationException
    {
        for (int i = 0; i < widgets.length; i++) {
            TransformingWidget widget = (TransformingWidget) widgets[i];
            widget.initialize(request);
            if (!isNew) {
                widget.setValue(mo.getAttributeValue(widget.getAttributeDefinitionData().getName()));
            }
        }
    }

    /**
     * The widgets by attribute ordering; widgets of equal ordering keep their place in the array.
     */
    public static SortedMap sortWidgets(IWidget[] widgets)
    {
        SortedMap sorted = new TreeMap();
        for (int i = 0; i < widgets.length; i++) {
            sorted.put(new Long((long) widgets[i].getAttributeDefinitionData().getOrdering() * widgets.length + i),
                widgets[i]);
        }
        return sorted;
    }

    /**
     * The head HTML (scripts) of all the widgets, one after the other.
     */
    public static String buildHtmlHeader(IWidget[] widgets, ActionErrors errors, Locale locale)
        throws ApplicationException, AuthorizationException, ValidationException
    {
        StringBuffer header = new StringBuffer();
        for (int i = 0; i < widgets.length; i++) {
            header.append(((TransformingWidget) widgets[i]).getHeadHtml(locale));
        }
        return header.toString();
    }

    /**
     * Fires an OTM submit event at each widget, so that its listeners set the posted value on the
     * managed object.
     */
    public static void doPopulate(IWidget[] widgets, HttpServletRequest request, ObjectType ot, ManagedObject mo,
        ActionErrors errors) throws ApplicationException, AuthorizationException, ValidationException
    {
        for (int i = 0; i < widgets.length; i++) {
            ((TransformingWidget) widgets[i]).fireSubmitEvent(new OTMWidgetSubmitEvent(request, widgets[i], ot, mo));
        }
    }
}
