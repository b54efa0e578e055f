/*
 * Renders an HTML drop-down of the widgets that may be used for one content type attribute,
 * followed by a button. doStartLogic reads the "pageKey" request parameter and uses it to fetch
 * page-scoped values through PropertyUtils: the content type, the component id, the widget manager
 * and the currently selected widget. It resolves the attribute definition and its data type, and
 * then buildSelect filters the manager's widget infos for that data type and writes the markup.
 * The tag attributes start from class constants, and release() restores them so a reused tag
 * instance does not keep values from an earlier use.
 */
package com.garderen.otm.taglib;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.DataType;
import com.garderen.as.client.common.ObjectTypeData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ObjectType;
import com.garderen.as.common.util.database.ColumnMetadata;
import com.garderen.as.common.util.database.DBColumn;
import com.garderen.as.ui.cm.ctm.shared.widgets.IVCMWidget;
import com.garderen.as.ui.cm.ctm.shared.widgets.VCMWidgetInfo;
import com.garderen.as.ui.cm.ctm.shared.widgets.VCMWidgetMgr;
import com.garderen.as.ui.cm.ctm.taglib.CtmTaglibMsg;
import com.garderen.as.ui.common.property.PropertyUtils;
import com.garderen.as.ui.common.taglib.VgnTagSupport;
import com.garderen.util.MsgObject;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;

/**
 * Tag for building the list of widgets.
 */
public class VgnWidgetListTag
    extends VgnTagSupport {
    /**
     * @return name of ddl
     */

    public String getListName() {
        return listName;
    }

    /**
     * @param newListName new name of ddl
     */
    public void setListName(String newListName) {
        listName = newListName;
    }

    /**
     * @return CSS class for the ddl
     */
    public String getListClass() {
        return listClass;
    }

    /**
     * @param newListClass CSS Class for the ddl
     */
    public void setListClass(String newListClass) {
        listClass = newListClass;
    }

    /**
     * @return id of button for changing widget
     */
    public String getButtonId() {
        return buttonId;
    }

    /**
     * @param newButtonId new button id
     */
    public void setButtonId(String newButtonId) {
        buttonId = newButtonId;
    }

    /**
     * @return class of button
     */
    public String getButtonClass() {
        return buttonClass;
    }

    /**
     * @param newButtonClass new button class
     */
    public void setButtonClass(String newButtonClass) {
        buttonClass = newButtonClass;
    }

    /**
     * @return click function name
     */
    public String getButtonOnClick() {
        return buttonOnClick;
    }

    /**
     * @param newButtonOnClick click on button event handler
     */
    public void setButtonOnClick(String newButtonOnClick) {
        buttonOnClick = newButtonOnClick;
    }

    /**
     * @return label for button
     */
    public String getButtonLabel() {
        return buttonLabel;
    }

    /**
     * @param newButtonLabel label of button
     */
    public void setButtonLabel(String newButtonLabel) {
        buttonLabel = newButtonLabel;
    }


    /**
     * Standard API method to write out HTML required to capture the widget
     * to use for the content type attribute..
     *
     * @param errors ActionErrors parameter for tag
     * @return SKIP_BODY, as we do not want to process the body
     * @throws AuthorizationException       Authorization Exception
     * @throws ValidationException          Validation Exception
     * @throws com.garderen.as.client.exception.ApplicationException
     *                                      Application Exception
     */
    public int doStartLogic(ActionErrors errors)
        throws AuthorizationException, ValidationException, ApplicationException {

        // Every later lookup is keyed by pageKey, so the method stops with an ApplicationException
        // (message key "1") before any other work when the parameter is absent.
        HttpServletRequest
            request =
            (HttpServletRequest) super.pageContext.getRequest();
        String
            ctmPageKey =
            request.getParameter("pageKey");

        if (ctmPageKey == null) {
            MsgObject messageObject = CtmTaglibMsg.getMsgObject("1");
            throw ApplicationException.getOne(null, this, messageObject);
        }

        //Get the content type object
        ObjectType
            ct =
            (ObjectType) PropertyUtils.getAttribute(request, ctmPageKey, "vgnASContentType");
        // The content type must already be stored under "vgnASContentType" for this page key;
        // without it there are no attribute definitions to search.
        if (ct == null) {
            MsgObject messageObject = CtmTaglibMsg.getMsgObject("2");
            throw ApplicationException.getOne(null, this, messageObject);
        }
        ObjectTypeData ctd = ct.getData();

        //Get the Attribute Definition
        String
            componentId =
            (String)
            PropertyUtils.getAttribute(request,
                                       ctmPageKey,
                                       "ComponentId");
        // The component id is the key used to look up the attribute definition inside the content
        // type data.
        if (componentId == null) {
            MsgObject messageObject = CtmTaglibMsg.getMsgObject("3");
            throw ApplicationException.getOne(null, this, messageObject);
        }
        AttributeDefinitionData add = ctd.getAttributeDefinition(componentId);
        // The missing component id is passed into the error message, so the failure names the
        // attribute that could not be resolved.
        if (add == null) {
            MsgObject messageObject = CtmTaglibMsg.getMsgObject("4", componentId);
            throw ApplicationException.getOne(null, this, messageObject);
        }

        DataType dataType = add.getDataType();
        // The data type decides which widgets the manager offers, so a definition without one
        // cannot produce a list.
        if (dataType == null) {
            MsgObject messageObject = CtmTaglibMsg.getMsgObject("6");
            throw ApplicationException.getOne(null, this, messageObject);
        }

        ColumnMetadata columnMetadata = null;
        DBColumn dbColumn = null;
        // A value of -1 disables both length checks in buildSelect, so widgets are filtered only
        // by the key, required and extensible flags.
        int dbColumnLength = -1;

        //Get the widget manager, creating and storing it if missing
        VCMWidgetMgr
            widgetMgr =
            (VCMWidgetMgr)
            PropertyUtils.getAttribute(request, ctmPageKey,
                                       "WidgetManager");
        // The manager is created once per page key and stored, so later tags rendered for the same
        // page key reuse that instance.
        if (widgetMgr == null) {
            widgetMgr = VCMWidgetMgr.getInstance();
            PropertyUtils.setAttribute(request, ctmPageKey,
                                       "WidgetManager",
                                       widgetMgr);
        }

        // The iterator yields VCMWidgetInfo entries and is consumed once by buildSelect.
        java.util.Iterator
            widgetItor =
            widgetMgr.getWidgetsInfo(dataType);

        // This may be null, in which case no option is marked selected.
        IVCMWidget
            selectedWidget =
            (IVCMWidget)
            PropertyUtils.getAttribute(request, ctmPageKey,
                                       "SelectedWidget");

        String
            html =
            buildSelect(widgetItor, selectedWidget, add, dbColumnLength);
        doWrite(html);

        // Only the generated markup is written, and the tag body is never evaluated.
        return SKIP_BODY;
    }

    private String buildSelect(java.util.Iterator widgetItor,
                               IVCMWidget selectedWidget,
                               AttributeDefinitionData add, int dbColumnLength) {

        // The empty string stands in for "no selection", so an option is marked only when its
        // class name equals it exactly.
        String
            widgetType =
            selectedWidget == null ? "" : selectedWidget.getType();
        String
            selectedText =
            "";

        StringBuffer
            s =
            new StringBuffer();
        s.append("<select name=\"");
        s.append(getListName());
        s.append("\" class=\"");
        s.append(getListClass());
        s.append("\" >");
        VCMWidgetInfo
            widgetInfo;
        String
            typeName,
            displayName;
        while (widgetItor.hasNext()) {
            widgetInfo = (VCMWidgetInfo) widgetItor.next();
            typeName = widgetInfo.getClassName();
            displayName = widgetInfo.getDisplayName();
            // An option is preselected when the widget's class name equals the type of the widget
            // already chosen for the page.
            selectedText = typeName.equals(widgetType) ? "selected" : "";

            // A widget is listed only if its display name starts with "OTM" and it allows each
            // flag the attribute has set (key, required, extensible). A length bound rejects a
            // widget only when neither the column length nor that bound is -1. For example, a
            // column length of 50 with a maximum of 40 excludes the widget, while a column length
            // of -1 lets it through.
            if (displayName.startsWith("OTM") &&
                ((!add.getKey() ||
                  widgetInfo.isAllowedOnKey()) &&
                 (!add.getRequired() ||
                  widgetInfo.isAllowedOnNonNullable()) &&
                 (!add.isExtensible() ||
                  widgetInfo.isAllowedOnExtensibleAttributes()) &&
                 ((dbColumnLength == -1) ||
                  (widgetInfo.getMinimumLength() == -1) ||
                  (dbColumnLength >= widgetInfo.getMinimumLength())) &&
                 ((dbColumnLength == -1) ||
                  (widgetInfo.getMaximumLength() == -1) ||
                  (dbColumnLength <= widgetInfo.getMaximumLength())))) {
                s.append("<option " +
                         selectedText +
                         " value=\"" +
                         typeName +
                         "\">" +
                         displayName +
                         "</option>");
            }
        }

        // The select is closed even when no option passed the filter, which leaves an empty list.
        s.append("</select>&nbsp;");

        // With the defaults, the button calls WidgetList_OnChange() when clicked.
        s.append("<input type=\"button\" value=\"");
        s.append(getButtonLabel());
        s.append("\" id=\"");
        s.append(getButtonId());
        s.append("\" class=\"");
        s.append(getButtonClass());
        s.append("\" onClick=\"");
        s.append(getButtonOnClick());
        s.append("\" />");

        return s.toString();
    }

    /**
     * Resets tag to initial state
     */
    public void release() {
        // Each attribute goes back to its constant default, matching the field initializers.
        super.release();
        listName = LIST_NAME;
        listClass = LIST_STYLE_CLASS;
        buttonId = CHANGE_BUTTON_ID;
        buttonClass = BUTTON_STYLE_CLASS;
        buttonOnClick = CHANGE_ONCLICK;
        buttonLabel = BUTTON_LABEL;
    }

    private static final String LIST_NAME = "WidgetList";

    private String listName = LIST_NAME;

    private static final String LIST_STYLE_CLASS = "vign-formElementControl";

    private String listClass = LIST_STYLE_CLASS;

    private static final String CHANGE_BUTTON_ID = "changeWidget";

    private String buttonId = CHANGE_BUTTON_ID;

    private static final String BUTTON_STYLE_CLASS = "vign-formElementControl";

    private String buttonClass = BUTTON_STYLE_CLASS;

    /**
     * The default handler name is built from the default list name, so changing listName through
     * setListName does not change it.
     */
    private static final String CHANGE_ONCLICK = LIST_NAME + "_OnChange()";

    private String buttonOnClick = CHANGE_ONCLICK;

    /**
     * This is localized once, when the class is initialized, so every instance shares the same
     * default label text.
     */
    private static final String
        BUTTON_LABEL =
        CtmTaglibMsg.getMsgObject("13").
            localize();

    private String buttonLabel = BUTTON_LABEL;
}
