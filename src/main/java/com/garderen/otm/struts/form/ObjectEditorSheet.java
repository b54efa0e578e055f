package com.garderen.otm.struts.form;

import com.garderen.as.client.common.ObjectTypeData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.client.javabean.ObjectType;
import com.garderen.as.ui.cm.coe.struts.form.CoeFormMsg;
import com.garderen.as.ui.common.VgnActionError;
import com.garderen.as.ui.common.property.BasePropertySheet;
import com.garderen.as.ui.common.property.PropertyPage;
import com.garderen.as.ui.common.widgets.IWidget;
import com.garderen.logging.context.ContextLogger;
import com.garderen.otm.struts.logic.ObjectEditorLogic;
import com.garderen.otm.utils.OTMWidgetManager;
import com.garderen.util.MsgObject;
import com.garderen.util.VgnLocale;

import java.util.Locale;
import java.util.SortedMap;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

/**
 * This class encapsulates the functionality of the custom sheets for the
 * objects
 *
 */
public abstract class ObjectEditorSheet extends BasePropertySheet
{
    /**
     * Logger Handle.
     */
    private static final ContextLogger log =
        ContextLogger.getLogger(ObjectEditorSheet.class.getName());


    /**
     * Default Constructor
     */
    public ObjectEditorSheet()
    {
        super();
    }

    /**
     * @see com.garderen.as.ui.common.property.BasePropertySheet#doLoad(
     * org.apache.struts.action.ActionMapping,
     * com.garderen.as.ui.common.property.PropertyPage,
     * javax.servlet.http.HttpServletRequest, org.apache.struts.action.ActionErrors)
     *
     */
    @Override
    public void doLoad(ActionMapping mapping, PropertyPage page,
            HttpServletRequest request, ActionErrors errors)
            throws ApplicationException, AuthorizationException,
            ValidationException {
        super.doLoad(mapping, page, request, errors);
    }


    /**
     * @see com.garderen.as.ui.common.property.BasePropertySheet#doInit(
	 * org.apache.struts.action.ActionMapping,
	 * com.garderen.as.ui.common.property.PropertyPage,
	 * javax.servlet.http.HttpServletRequest, org.apache.struts.action.ActionErrors)
     */
    @Override
    public void doInit(ActionMapping mapping, PropertyPage page,
            HttpServletRequest request, ActionErrors errors)
            throws ApplicationException, AuthorizationException,
            ValidationException
    {
        super.doInit(mapping, page, request, errors);
        // The request locale is used only to build the header HTML below.
        Locale locale = VgnLocale.getLocale(request);

        // If we don't yet have the content objects attached to the form, attempt to find them
        if (!hasContentObjects()) {
            //   Find the content objects
            setContentObjectsInPage(request, errors);
        }

        // If we were able to find the content objects
        if (hasContentObjects()) {

            // Get the content objects
            ObjectType ot = getObjectType();
            // This is reached only when both type and object exist. In create mode
            // setContentObjectsInPage does nothing, so widgets load only if the subclass already
            // supplies both.
            ManagedObject mo = getManagedObject();
            OTMWidgetManager widgetMgr = getWidgetManager();
            ObjectTypeData odata = ot.getData();

            // Do init on all the widgets
            IWidget[] widgetList = widgetMgr.findWidgetsByAttrDefs(odata.getAllAttributeDefinitions());
            // Order matters here. Widgets are initialised, then sorted, then attached to the
            // request, and only then is the header built from the same list.
            ObjectEditorLogic.doInitWidgets(widgetList, request, mo, page.isNewObject());

            // Sort the widgets
            SortedMap sortedWidgets = ObjectEditorLogic.sortWidgets(widgetList);

            // Attach the sorted widgets to the request
            request.setAttribute("ui.common.widget.Widgets", sortedWidgets);

            setIsMultipart(true); // Validate method is called on a multi-part post
            
            // Register application javascript
            String header = ObjectEditorLogic.buildHtmlHeader(widgetList, errors, locale);
            // Errors raised while building the header go into the same errors as the rest of init.
            page.addHeaderHtml(header);

        }

    }

    /**
     * @see com.garderen.as.ui.common.property.BasePropertySheet#validateSubmit(
	 * org.apache.struts.action.ActionMapping,
	 * javax.servlet.http.HttpServletRequest)
     */
    public ActionErrors validateSubmit(ActionMapping mapping, HttpServletRequest request) {
        // The base class is not called and the list is always empty. Widget validation errors are
        // gathered in doPopulate instead.
        if (log.isDebugEnabled()) {
            log.debug("Validate Submit");
        }

        ActionErrors errors = new ActionErrors();

        return errors;
    }

    /**
     * @see com.garderen.as.ui.common.property.BasePropertySheet#doInitEventHandlers(
	 * org.apache.struts.action.ActionMapping,
	 * com.garderen.as.ui.common.property.PropertyPage,
	 * javax.servlet.http.HttpServletRequest, org.apache.struts.action.ActionErrors)
     * 
     */
    @Override
    public void doInitEventHandlers(ActionMapping mapping, PropertyPage page,
            HttpServletRequest request, ActionErrors errors) throws ApplicationException,
        AuthorizationException, ValidationException {
        super.doInitEventHandlers(mapping, page, request, errors);
    }

    /**
     * All three attributes are written together, so a later read of any one of them sees the same
     * object.
     */
    public void setCommonPageAttributes(
            ObjectType ot, ManagedObject mo, OTMWidgetManager widgets) {
        super._page.setAttribute("vignette.coe.ContentType", ot);
        super._page.setAttribute("vignette.coe.ContentInstance", mo);
        
        super._page.setAttribute("vignette.coe.Widgets", widgets);
    }

    public boolean hasContentObjects() {
        // Both must be non-null. A subclass's getManagedObject may perform a lookup, as the
        // channel sheet does on its first call.
        return getObjectType()!=null && getManagedObject()!=null;
    }

    public void setContentObjectsInPage(final HttpServletRequest request,
            final ActionErrors errors) throws ApplicationException,
            ValidationException, AuthorizationException {
        // If this is an existing object
        if (this.isEditMode()) {
            // Get the managed object
            ManagedObject mo = getManagedObject();

            // If we got the managed object
            if (mo != null) {
                // Get the matching object type
                ObjectType ot = mo.getObjectType();

                // Build a widget manager for this object type
                OTMWidgetManager widgets =
                    ObjectEditorLogic.buildWidgets(ot, errors);

                // The type is taken from the object itself, so the stored type always matches the
                // stored object.
                setCommonPageAttributes(ot, mo, widgets);
            }
        }
    }

    protected boolean isEditMode() {
        return !(super._page.isNewObject());
    }
    protected boolean isCreateMode() {
        return super._page.isNewObject();
    }
    protected ObjectType getObjectType() {
        return (ObjectType)super._page.getAttribute("vignette.coe.ContentType");
    }
    protected abstract ManagedObject getManagedObject();
    protected OTMWidgetManager getWidgetManager() {
        return (OTMWidgetManager)super._page.getAttribute("vignette.coe.Widgets");
    }

    /**
     * @see com.garderen.as.ui.common.property.BasePropertySheet#doPopulate(
     * com.garderen.as.ui.common.property.PropertyPage,
     * javax.servlet.http.HttpServletRequest, org.apache.struts.action.ActionErrors)
     *
     */
    @Override
    public void doPopulate(PropertyPage page, HttpServletRequest request,
                           ActionErrors errors) throws AuthorizationException,
            ValidationException,
            ApplicationException {
        // Nothing runs for new objects, including the dirty handling.
        if (this.isEditMode()) {
            doCustomPopulate(page, request, errors);

            if (log.isDebugEnabled()) {
                log.debug("ObjectEditorSheet.doPopulate()");
            }

            ObjectType ot = getObjectType();
            // A missing type or object is reported as an application error and stops populate,
            // since the widgets need both.
            if (ot == null) {
                MsgObject msg = CoeFormMsg.getMsgObject("2");
                errors.add("com.garderen.as.client.exception.ApplicationException", new VgnActionError(msg));
                return;
            }

            ManagedObject mo = getManagedObject();
            if (mo == null) {
                MsgObject msg = CoeFormMsg.getMsgObject("3");
                errors.add("com.garderen.as.client.exception.ApplicationException", new VgnActionError(msg));
                return;
            }
            OTMWidgetManager widgetMgr = getWidgetManager();
            // A missing widget manager is reported, but nothing stops after it because the widget
            // work sits in the else branch.
            if (widgetMgr == null) {
                MsgObject msg = CoeFormMsg.getMsgObject("9");
                errors.add("com.garderen.as.client.exception.ApplicationException", new VgnActionError(msg));
            } else {
                ObjectTypeData odata = ot.getData();
                // Do populate for each widget on the form and accumulate validation errors
                IWidget[] widgetList = widgetMgr.findWidgetsByAttrDefs(odata.getAllAttributeDefinitions());
                // Each widget reads the request against the type and the object. Its validation
                // errors accumulate in errors.
                ObjectEditorLogic.doPopulate(widgetList, request, ot, mo, errors);
            }
        } // End of if edit mode
    } // End of doPopulate

    /**
     * This is a method that can be called to do any 'custom' populate stuff
     * not covered by the populate(...) method
     * @param page
     * @param request
     * @param errors
     */
    protected void doCustomPopulate(PropertyPage page,
            HttpServletRequest request, ActionErrors errors) {
        String dirtyFlag = request.getParameter("dirty");
        // Only "true", in any case, counts as dirty. An absent parameter or any other value is
        // false.
        boolean isDirty = Boolean.valueOf(dirtyFlag).booleanValue();
        // New objects are always dirty, whatever the flag says.
        if( page.isNewObject() ) {
        	setDirty(Boolean.TRUE);
        } else {
        	this.setDirty(isDirty);
        }
        if( isDirty ) {
            // Also marks the page's first sheet dirty. A false flag never clears that sheet.
            page.getSheets()[0].setDirty(true);
        }
    }

    /**
     * @see
     * com.garderen.as.ui.common.property.BasePropertySheet#needsKeepAlive()
     */
    protected boolean needsKeepAlive() {
        return true;
    }


} //    End of class ObjectEditorSheet
