/*
 * Validates and stores the settings entered for an image resizer field. After the base file widget
 * edit runs, it checks the widget type and copies width, height and attribute from the form data.
 * A width or height that is not an integer is reported as a validation error.
 */
package com.garderen.vps.images.widgets.imageresizer;

import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.ui.cm.ctm.shared.common.IREditException;
import com.garderen.as.ui.cm.ctm.shared.widgets.IVCMWidget;
import com.garderen.as.ui.cm.ctm.ui.beans.CtmBeansMsg;
import com.garderen.as.ui.cm.ctm.ui.beans.VCMFileWidgetPageService;
import com.garderen.as.ui.common.VgnActionError;
import com.garderen.util.MsgObject;

import java.util.HashMap;

import org.apache.struts.action.ActionErrors;

public class ImageResizerWidgetPageService extends VCMFileWidgetPageService {

    public void edit(IVCMWidget widget_, HashMap data_, ActionErrors errors_) throws IREditException {

        super.edit(widget_, data_, errors_);
        // The type check comes after the base edit, so the base settings are already applied when
        // a wrong widget type is rejected.
        if (!(widget_ instanceof ImageResizerWidget)) {
            MsgObject msg = CtmBeansMsg.getMsgObject("16", widget_.getClass().getName());
            throw new IREditException(this, msg);
        }
        ImageResizerWidget fileWidget = (ImageResizerWidget) widget_;
        String width = (String) data_.get("_Width");

        try {
            // A missing value also fails here, because parsing null throws NumberFormatException;
            // the error is only recorded and does not stop the edit.
            Integer.parseInt(width);
        } catch (NumberFormatException e) {
            MsgObject msg = CtmBeansMsg.getMsgObject("8", widget_.getClass().getName());
            errors_.add("com.garderen.as.client.exception.ValidationException", new VgnActionError(ValidationException.getOne(this, msg, e)));
        }

        // The value is stored even when it failed to parse, so callers must check errors_ rather
        // than rely on the widget's value.
        fileWidget.setWidth(width);

        String height = (String) data_.get("_Height");

        try {
            Integer.parseInt(height);
        } catch (NumberFormatException e) {
            MsgObject msg = CtmBeansMsg.getMsgObject("8", widget_.getClass().getName());
            errors_.add("com.garderen.as.client.exception.ValidationException", new VgnActionError(ValidationException.getOne(this, msg, e)));
        }

        fileWidget.setHeight(height);
        
        String attribute = (String) data_.get("_Attribute");

        // A missing attribute is stored as an empty string rather than null.
        if (attribute != null) {
            fileWidget.setAttribute(attribute);
        } else {
            fileWidget.setAttribute("");
        }

    }
}
