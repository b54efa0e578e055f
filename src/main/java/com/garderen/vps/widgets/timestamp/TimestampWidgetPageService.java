package com.garderen.vps.widgets.timestamp;

import com.garderen.as.ui.cm.ctm.shared.common.IREditException;
import com.garderen.as.ui.cm.ctm.shared.widgets.IVCMWidget;
import com.garderen.as.ui.cm.ctm.ui.beans.VCMWidgetPageService;
import com.garderen.util.MsgObject;
import com.garderen.wcm.util.widgets.WidgetUtils;

import java.io.Serializable;
import java.util.HashMap;

import org.apache.struts.action.ActionErrors;

/**
 * Timestamp widget's specific page service
 *
 */

public class TimestampWidgetPageService extends VCMWidgetPageService implements Serializable {

    /**
     * Save transient data into widget's persistent feature
     */
    public void edit(IVCMWidget widget, HashMap data, ActionErrors errors) throws IREditException {
        
        //check if instance is of this widget's type
        if (!(widget instanceof TimestampWidget)) {
            // Every feature is overwritten from the data map. A key absent from the map becomes
            // "", which clears that setting; for example, a missing "hidden" key unhides the
            // field.
            MsgObject msg = WidgetUtils.getWrongWidgetMsgObject(widget, TimestampWidget.class);
            // Other widget types are rejected here before the cast, so a mismatch surfaces as
            // IREditException rather than ClassCastException.
            throw new IREditException(this, msg);
        }
        
        //type cast into this widget
        TimestampWidget tsWidget = (TimestampWidget) widget;
                
        //edit super's features
        super.edit(tsWidget, data, errors);
        
        //get yearScroll from transient data
        String yearScroll = (String) data.get(TimestampWidget.YEAR_SCROLL);
        
        //set yearScroll into widget
        tsWidget.setYearScroll(yearScroll);
        
        //get displayTime from transient data
        String displayTime = (String) data.get(TimestampWidget.DISPLAY_TIME);
        
        //set displayTime into widget
        tsWidget.setDisplayTime(displayTime);
        
        //get calendarType from transient data
        String calendarType = (String) data.get(TimestampWidget.CALENDAR_TYPE);
        
        //set calendarType into widget
        tsWidget.setCalendarType(calendarType);
        
        //get displayDefault from transient data
        String displayDefault = (String) data.get(TimestampWidget.DISPLAY_DEFAULT);
        
        //set displayDefault into widget
        tsWidget.setDisplayDefault(displayDefault);
        
        //get hidden from transient data
        String hidden = (String) data.get(TimestampWidget.HIDDEN);
        
        //set hidden into widget
        tsWidget.setHidden(hidden);

        //get disabled from transient data
        String disabled = (String) data.get(TimestampWidget.DISABLED);
        
        //set disabled into widget
        tsWidget.setDisabled(disabled);
    }

}
