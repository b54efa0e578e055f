package com.garderen.otm.taglib;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.ui.cm.ctm.shared.widgets.VCMWidget;
import com.garderen.as.ui.cm.ctm.taglib.VgnCTMAttrsBaseTag;
import com.garderen.otm.utils.OTMUtils;

import javax.servlet.http.HttpServletRequest;

/**
 * Tag for building the name and link of the widget to use for the content type
 * attribute.
 */
public class VgnWidgetTag
    extends VgnCTMAttrsBaseTag {
    /**
     * Returns the HTML link for the widget of the attribute.
     *
     * @param add AttributeDefinitionData param
     * @return HTML representing the widget name
     * @throws com.garderen.as.client.exception.ApplicationException
     *                                      ApplicationException
     */
    public String  getHTML(AttributeDefinitionData add)
        throws ApplicationException {

        HttpServletRequest
            request =
            (HttpServletRequest) super.pageContext.getRequest();

        // For an attribute with id 12 this gives "_vgnId_12_widget".
        String
            widgetId =
            new StringBuffer("_vgnId_").append(add.getId()).append("_widget").
            toString(),
            widgetName =
            null;

        // With no stored widget, the name shown is the preferred type for a null data type, the
        // text field widget.
        if (add.getWidgetName() == null) {
            widgetName = OTMUtils.getPreferredWidgetType(null);
        }
        else {
            //Get the short name of the widget from the FQCN widget name
            try {
                // If the stored name cannot be resolved to a display name, it is shown as stored,
                // so a failed lookup never stops the page.
                widgetName =
                    com.garderen.as.ui.cm.ctm.shared.widgets.VCMWidget.
                        getDisplayNameByType(add.getWidgetName());
            }
            catch (ValidationException e) {
                widgetName = add.getWidgetName();
            }
            catch (ApplicationException e) {
                widgetName = add.getWidgetName();
            }
        }
        StringBuffer
            s =
            new StringBuffer();
        s.append("<a id=\"");
        s.append(widgetId);
        // The link passes the attribute name, not its id, to Widget_OnClick.
        s.append("\" href = \"javascript:Widget_OnClick('");
        s.append(add.getName());
        s.append("')\" class=\"vcmg_tablefields_text_copy\">");
        s.append(widgetName);
        s.append("</a>");
        return s.toString();
    }
}
