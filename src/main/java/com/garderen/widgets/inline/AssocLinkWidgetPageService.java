package com.garderen.widgets.inline;

import com.garderen.as.ui.cm.ctm.shared.common.IREditException;
import com.garderen.as.ui.cm.ctm.shared.widgets.IVCMWidget;
import com.garderen.as.ui.cm.ctm.ui.beans.VCMWidgetPageService;

import java.util.HashMap;

import org.apache.struts.action.ActionErrors;

/**
 * Content type-specific page service for the  Associated Link Insertion Tag  widget.
 * All property edits from the widget form are handled by this class.
 */
public class AssocLinkWidgetPageService extends VCMWidgetPageService
{
    public AssocLinkWidgetPageService()
    {
        super();
    }

    /**
     * This method applies the edits made to a widget from the page's web form.
     * @param widget_ The widget instance.
     * @param data_ Map of string name/value pairs edited by the user in the associated ui page.
     * @param messages Error messages to return to the user interface.
     */
    @Override
    public void edit(IVCMWidget widget_, HashMap data_, ActionErrors messages) throws IREditException {
        // The type is checked before any edit is applied, so a wrong widget is rejected with
        // nothing changed.
        if (!(widget_ instanceof AssocLinkWidget)) {
            throw new IllegalArgumentException(widget_.getClass().getName() + "::Widget is wrong type.");
        }

        super.edit(widget_, data_, messages);
        AssocLinkWidget webWidget = (AssocLinkWidget) widget_;

        // The shared helper applies the inline tag settings after the base edit and before this
        // widget's own fields.
        InlineTagWidgetPageServiceHelper helper = new InlineTagWidgetPageServiceHelper();
        helper.edit(webWidget, data_, messages);

        // Each field changes only when its key is present. Absent keys keep the current value,
        // while an empty string is stored. An empty link data definition name later reads as the
        // default.
        String reqType = (String) data_.get(webWidget.JSP_BUTTON_TYPE);
        if(reqType != null) { 
            webWidget.setButtonType(reqType);
        }
        String size = (String) data_.get(webWidget.JSP_SIZE);
        if(size != null) { 
            webWidget.setSize(size);
        }
        String maxLength = (String) data_.get(webWidget.JSP_MAX_LENGTH);
        if(maxLength != null) { 
            webWidget.setMaxLength(maxLength);
        }
        String lddXmlName = (String) data_.get(webWidget.JSP_LDD_XML_NAME);
        if ((lddXmlName != null)) { 
            webWidget.setLddXmlName(lddXmlName);
        }
    }
}
