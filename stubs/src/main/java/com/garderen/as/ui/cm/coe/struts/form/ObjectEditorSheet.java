// Stand-in for the CMS host: the content editor's sheet: puts the content type, instance and widgets on the page,
// initializes the widgets (also those of each child relation's first row), and on submit populates and checks the
// instance through them.
package com.garderen.as.ui.cm.coe.struts.form;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.RelationData;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.client.javabean.IAttributedObject;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.client.javabean.ObjectType;
import com.garderen.as.ui.cm.coe.COEUtils;
import com.garderen.as.ui.cm.coe.struts.logic.ObjectEditorLogic;
import com.garderen.as.ui.cm.coe.struts.logic.WidgetManager;
import com.garderen.as.ui.common.VgnActionError;
import com.garderen.as.ui.common.property.BasePropertySheet;
import com.garderen.as.ui.common.property.PropertyPage;
import com.garderen.as.ui.common.widgets.IWidget;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

public class ObjectEditorSheet extends BasePropertySheet {

    /** The content objects are on the page from the start, for the commands that look at them on doPreInit. */
    public void doPreInit(ActionMapping mapping, PropertyPage page, HttpServletRequest request, ActionErrors errors)
            throws ApplicationException, AuthorizationException, ValidationException {
        super.doPreInit(mapping, page, request, errors);
        setContentObjectsInPage(request, errors);
    }

    /** Keeps the content objects and the widgets (initialized by doInit) that doPreInit put on the page. */
    public void doLoad(ActionMapping mapping, PropertyPage page, HttpServletRequest request, ActionErrors errors)
            throws ApplicationException, AuthorizationException, ValidationException {
        super.doLoad(mapping, page, request, errors);
        if (page.getAttribute(COEUtils.WIDGETS) == null) {
            setContentObjectsInPage(request, errors);
        }
    }

    /**
     * Takes the type and instance from the request (else the page's object id), makes a new instance of the type
     * when there is none, and builds the widgets.
     */
    public void setContentObjectsInPage(HttpServletRequest request, ActionErrors errors)
            throws ApplicationException, ValidationException, AuthorizationException {
        ContentType ctype = (ContentType) request.getAttribute(COEUtils.CONTENT_TYPE);
        ContentInstance ci = (ContentInstance) request.getAttribute(COEUtils.CONTENT_INSTANCE);
        if (ci == null && _page.getObjectId() != null) {
            ci = (ContentInstance) ContentInstance.findByContentManagementId(new ManagedObjectVCMRef(_page.getObjectId()));
        }
        if (ctype == null && ci != null) {
            ctype = (ContentType) ci.getObjectType();
        }
        if (ctype == null) {
            return;
        }
        if (ci == null) {
            ci = (ContentInstance) ctype.newInstance();
            initializeFromRequest(request, ci, ctype, errors);
        }
        setCommonPageAttributes(ctype, ci, ObjectEditorLogic.buildWidgets(ctype, errors));
    }

    /** Sets each top-relation attribute that the request names as a parameter. */
    public void initializeFromRequest(HttpServletRequest request, ContentInstance ci, ContentType ctype,
            ActionErrors errors) throws ApplicationException, ValidationException {
        for (AttributeDefinitionData attrDef : ctype.getData().getTopRelation().getAttributeDefinition()) {
            String value = request.getParameter(attrDef.getName());
            if (value != null) {
                ci.setAttributeValue(attrDef.getName(), value);
            }
        }
    }

    public void setCommonPageAttributes(ObjectType ctype, ManagedObject ci, WidgetManager widgets) {
        _page.setAttribute(COEUtils.CONTENT_TYPE, ctype);
        _page.setAttribute(COEUtils.CONTENT_INSTANCE, ci);
        _page.setAttribute(COEUtils.WIDGETS, widgets);
        _page.setBaseObject(ci);
    }

    /** Names the page after its content instance once it is saved; showAll and locale change nothing here. */
    public void refreshTitlesInPage(boolean showAll, Locale locale) throws ApplicationException {
        ContentInstance ci = (ContentInstance) _page.getAttribute(COEUtils.CONTENT_INSTANCE);
        if (ci != null) {
            _page.setObjectName(ci.getName());
        }
    }

    public void doInit(ActionMapping mapping, PropertyPage page, HttpServletRequest request, ActionErrors errors)
            throws ApplicationException, AuthorizationException, ValidationException {
        super.doInit(mapping, page, request, errors);
        ContentType ctype = (ContentType) page.getAttribute(COEUtils.CONTENT_TYPE);
        if (ctype == null) {
            return;
        }
        ContentInstance ci = (ContentInstance) page.getAttribute(COEUtils.CONTENT_INSTANCE);
        IWidget[] widgets = topWidgets(ctype);
        ObjectEditorLogic.doInitWidgets(widgets, request, ctype.getData().getTopRelation(), ci, page.isNewObject());
        List<IWidget> all = new ArrayList<IWidget>(Arrays.asList(widgets));
        // The first row of each child relation is edited beside the instance's own attributes.
        for (RelationData child : ctype.getData().getTopRelation().getChildren()) {
            IWidget[] rowWidgets = relationWidgets(child);
            IAttributedObject row = ObjectEditorLogic.findRelationInstance(ci, child.getName());
            if (row != null) {
                ObjectEditorLogic.doInitWidgets(rowWidgets, request, child, row, page.isNewObject());
                all.addAll(Arrays.asList(rowWidgets));
            }
        }
        request.setAttribute("ui.common.widget.Widgets", ObjectEditorLogic.sortWidgets(all.toArray(new IWidget[0])));
        page.addHeaderHtml(ObjectEditorLogic.buildHtmlHeader(widgets, errors, request.getLocale()));
    }

    public void doPopulate(PropertyPage page, HttpServletRequest request, ActionErrors errors)
            throws AuthorizationException, ValidationException, ApplicationException {
        super.doPopulate(page, request, errors);
        ContentType ctype = (ContentType) page.getAttribute(COEUtils.CONTENT_TYPE);
        if (ctype != null) {
            ContentInstance ci = (ContentInstance) page.getAttribute(COEUtils.CONTENT_INSTANCE);
            RelationData top = ctype.getData().getTopRelation();
            // The rows first: a widget of the instance may then set their values from its own.
            for (RelationData child : top.getChildren()) {
                IAttributedObject row = ObjectEditorLogic.findRelationInstance(ci, child.getName());
                if (row != null) {
                    ObjectEditorLogic.doPopulate(relationWidgets(child), request, ctype, child, ci, row, errors);
                }
            }
            ObjectEditorLogic.doPopulate(topWidgets(ctype), request, ctype, top, ci, ci, errors);
        }
    }

    public ActionErrors validateSubmit(ActionMapping mapping, HttpServletRequest request) {
        ActionErrors errors = super.validateSubmit(mapping, request);
        ContentType ctype = (ContentType) _page.getAttribute(COEUtils.CONTENT_TYPE);
        if (ctype != null) {
            try {
                ObjectEditorLogic.validateSubmit(topWidgets(ctype), ctype.getData().getTopRelation(),
                        (ContentInstance) _page.getAttribute(COEUtils.CONTENT_INSTANCE), errors);
            } catch (ApplicationException e) {
                errors.add(ApplicationException.class.getName(), new VgnActionError(e));
            }
        }
        return errors;
    }

    private IWidget[] topWidgets(ContentType ctype) {
        return relationWidgets(ctype.getData().getTopRelation());
    }

    private IWidget[] relationWidgets(RelationData relation) {
        WidgetManager widgets = (WidgetManager) _page.getAttribute(COEUtils.WIDGETS);
        return ObjectEditorLogic.findWidgetsForRelation(widgets, relation);
    }
}
