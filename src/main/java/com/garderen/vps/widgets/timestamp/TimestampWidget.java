/*
 * Holds the editable settings of a timestamp widget as six string features, each registered as a
 * child under a constant name, with setters that store empty text in place of null.
 * TimestampWidgetPageService copies submitted form data into these setters under the same constant
 * keys. getTransformingWidget passes the attribute definition to TimestampTransformingWidget,
 * which reads the settings back as XML tags named by the same strings.
 */
package com.garderen.vps.widgets.timestamp;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.ui.cm.ctm.shared.features.VCMXmlStringFeature;
import com.garderen.as.ui.cm.ctm.shared.widgets.VCMWidget;
import com.garderen.as.ui.cm.ctm.ui.beans.VCMWidgetPageService;
import com.garderen.as.ui.common.widgets.TransformingWidget;

import java.io.Serializable;

/** <code>TimestampWidget</code> is the widget class that provides the definition for
  * a timestamp widget in the VPS Content Management product.
  */
public class TimestampWidget extends VCMWidget implements Serializable {

    /**
     * Each constant is both the feature name and the key under which TimestampWidgetPageService
     * looks up the submitted value, so changing one string changes both.
     */
    public static final String YEAR_SCROLL = "yearScroll";
    public static final String DISPLAY_TIME = "displayTime";
    public static final String CALENDAR_TYPE = "calendarType";
    public static final String DISPLAY_DEFAULT = "displayDefault";
    public static final String HIDDEN = "hidden";
    public static final String DISABLED = "disabled";
    
    
    private VCMXmlStringFeature yearScroll;
    private VCMXmlStringFeature displayTime;
    private VCMXmlStringFeature calendarType;
    private VCMXmlStringFeature displayDefault;
    private VCMXmlStringFeature hidden;
    private VCMXmlStringFeature disabled;

    /**
     * Create a new TimestampWidget.
     */
    public TimestampWidget() {
        addChild(hidden = new VCMXmlStringFeature(HIDDEN, HIDDEN, (short) 3));
        addChild(disabled = new VCMXmlStringFeature(DISABLED, DISABLED, (short) 3));
        addChild(yearScroll = new VCMXmlStringFeature(YEAR_SCROLL, YEAR_SCROLL,
                                                        (short) 3));
        addChild(displayTime = new VCMXmlStringFeature(DISPLAY_TIME, DISPLAY_TIME,
                                                        (short) 3));

        addChild(calendarType = new VCMXmlStringFeature(CALENDAR_TYPE, CALENDAR_TYPE,
                                                        (short) 3));

        addChild(displayDefault = new VCMXmlStringFeature(DISPLAY_DEFAULT, DISPLAY_DEFAULT,
                                                        (short) 3));
        
       }

       /**
        * This is used to create the AS counterpart of this widget.
        * @param data Instance of AttributeDefinitionData
        * @return Instance of TransformingWidget
        */
       public TransformingWidget getTransformingWidget(AttributeDefinitionData data) {
           // The returned widget reads its date pattern and flags from the widget XML held by
           // data, not from this object's fields.
           return new TimestampTransformingWidget(data);
       }

       /**
        * Returns the page service used to edit this widget.
        * @return Instance of VCMWidgetPageService
        * @see VCMWidgetPageService
        */
       public VCMWidgetPageService getWidgetPageService() {
           // A new page service is created on each call; its edit rejects any widget that is not a
           // TimestampWidget.
           return new TimestampWidgetPageService();
       }
       
       /**
        * TimestampTransformingWidget picks the day-first pattern dd-MM-yyyy only when this value
        * is "calendar1"; anything else, including empty text, gives MM/dd/yyyy.
        */
       public String getCalendarType() {
    	   return this.calendarType.getString();
       }
       
       public void setCalendarType(String value) {
    	   
    	   // Null becomes empty text, which the transforming widget treats like a missing tag,
    	   // since its property lookup returns an empty string in both cases.
    	   if (value != null) {
    		   calendarType.setString(value);
    	   } else {
    		   calendarType.setString("");
    	   }
       }

       /**
        * Only "true" adds HH:mm:ss to the pattern; for example, "calendar1" with "true" yields
        * dd-MM-yyyy HH:mm:ss.
        */
       public String getDisplayTime() {
    	   return this.displayTime.getString();
       }
       
       public void setDisplayTime(String value) {
           
    	   if (value != null) {
    		   displayTime.setString(value);
    	   } else {
    		   displayTime.setString("");
    	   }
       }

       public String getYearScroll() {
    	   return this.yearScroll.getString();
       }
       
       public void setYearScroll(String value) {
           
    	   if (value != null) {
    		   yearScroll.setString(value);
    	   } else {
    		   yearScroll.setString("");
    	   }
       }
       
       /**
        * Only "true" makes blank date input fall back to the current date.
        */
       public String getDisplayDefault() {
    	   return this.displayDefault.getString();
       }
       
       public void setDisplayDefault(String value) {
           
    	   if (value != null) {
    		   displayDefault.setString(value);
    	   } else {
    		   displayDefault.setString("");
    	   }
       }
       
       /**
        * Any non-empty value, even "false", hides the widget, because the transforming widget
        * checks only the length.
        */
       public String getHidden() {
    	   return this.hidden.getString();
       }
       
       public void setHidden(String value) {
           
    	   if (value != null) {
    		   hidden.setString(value);
    	   } else {
    		   hidden.setString("");
    	   }
       }
       
       /**
        * As with hidden, any non-empty text disables the widget.
        */
       public String getDisabled() {
    	   return this.disabled.getString();
       }
       
       public void setDisabled(String value) {
           
    	   if (value != null) {
    		   disabled.setString(value);
    	   } else {
    		   disabled.setString("");
    	   }
       }
}
