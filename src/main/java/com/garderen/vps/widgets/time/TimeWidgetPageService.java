package com.garderen.vps.widgets.time;

import com.garderen.as.ui.cm.ctm.shared.common.IREditException;
import com.garderen.as.ui.cm.ctm.shared.widgets.IVCMWidget;
import com.garderen.as.ui.cm.ctm.ui.beans.VCMWidgetPageService;
import com.garderen.util.MsgObject;
import com.garderen.wcm.util.widgets.WidgetUtils;

import java.io.Serializable;
import java.util.HashMap;

import org.apache.struts.action.ActionErrors;

/**
 *  This class allows us to submit the properties of the widget.
 */
public class TimeWidgetPageService extends VCMWidgetPageService implements
        Serializable, TimeWidgetDef {

    /**
     * This handles determining the correct parameters for the widget based on
     * how the page submitted when you view the widget in VCM.
     *
     * @param widget
     *  the widget
     * @param data
     *  a HashMap containing the submitted values
     * @param errors
     *  the error context for errors
     */
    @Override
    public void edit(IVCMWidget widget, HashMap data, ActionErrors errors)
            throws IREditException {
        // Other widget types are rejected before the cast below.
        if (!(widget instanceof TimeWidget)) {
            MsgObject msg = WidgetUtils.getWrongWidgetMsgObject(widget,
                                    TimeWidget.class);
            throw new IREditException(this, msg);
        }

        TimeWidget tWidget = (TimeWidget) widget;

        // The base properties are applied before the time-specific ones.
        super.edit(tWidget, data, errors);

        // The submitted keys carry a leading underscore.
        String clockType = (String) data.get("_clockType");
        String dateField = (String) data.get("_dateField");
        String defaultTimezone = (String) data.get("_defaultTimezone");
        String displayTimezone = (String) data.get("_displayTimezone");

        // A null means the field was not submitted and the current value is kept, while an empty
        // string clears it.
        if (clockType != null) {
            tWidget.setClockType(clockType);
        }
        if (dateField != null) {
            tWidget.setDateField(dateField);
        }
        if (defaultTimezone != null) {
            tWidget.setDefaultTimezone(defaultTimezone);
        }
        if (displayTimezone != null) {
            tWidget.setDisplayTimezone(displayTimezone);
        }
    }
}
