package com.garderen.vps.widgets.timestamp;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.AttributedObject;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.IAttributedObject;
import com.garderen.as.ui.common.property.PropertyPage;
import com.garderen.as.ui.common.property.PropertyUtils;
import com.garderen.as.ui.common.widgets.TransformingWidget;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

/**
 * TimestampTransformingWidget is the transforming widget class for a widget
 * that displays a timestamp.
 *
 */


public class TimestampTransformingWidget extends TransformingWidget
                                         implements Serializable {

  /**
   * Cache of the properties read from the widget XML.
   */
  private HashMap widgetProperties;
  /**
   * Only a calendarType of exactly "calendar1" gives day-first patterns. Any other value,
   * including "", gives month-first.
   */
  private static String EUROPEAN ="calendar1";
  private static String TIME_VISIBLE = "true";
  /**
   * Set once getWidgetValue has stored the formatted string in _value, so getValue returns that
   * string instead of reading again. initialize clears it.
   */
  protected boolean valueGrabbed = false;

  /** Defines the SimpleDateFormat to use for date conversions. **/
  protected SimpleDateFormat dateFormat = null;
  
  /** Defines default display value **/
  public String displayDefault = null;

  /**
   * Creates a new TimestampTransformingWidget with the given
   * AttributeDefinitionData.
   *
   * @param data The attribute data being rendered.
   */
  public TimestampTransformingWidget (AttributeDefinitionData data) {
    super(data);
    widgetProperties = new HashMap();
  }


  /**
   * Used internally to configure the timestamp submit listener.
   */

  protected void configureSubmitEventListener () {
    // Passes the current dateFormat and displayDefault. Both are null until initialize assigns
    // them.
    addSubmitEventListener(new TimestampSubmitListener(dateFormat,displayDefault));
  }


  /**
   * Initialize the Timestamp Component by applying attributes
   * to the transforming widget object.
   *
   * @param request The HTTP servlet request.
   */

  public void initialize (HttpServletRequest request)
      throws ApplicationException,
             AuthorizationException,
             ValidationException {
    String datePattern = null;
    // For example, "calendar1" with displayTime "true" gives "dd-MM-yyyy HH:mm:ss", and 31 Jan
    // 2020 00:00 prints as "31-01-2020 00:00:00".
    if (EUROPEAN.equals(getWidgetProperty("calendarType"))) {
      if (TIME_VISIBLE.equals(getWidgetProperty("displayTime"))) {
        datePattern = "dd-MM-yyyy HH:mm:ss";
      } else {
        datePattern = "dd-MM-yyyy";
      }
    } else {
      if (TIME_VISIBLE.equals(getWidgetProperty("displayTime"))) {
        datePattern = "MM/dd/yyyy HH:mm:ss";
      } else {
        datePattern = "MM/dd/yyyy";
      }
    }
    // Format and default flag are assigned before super.initialize runs.
    dateFormat = new SimpleDateFormat(datePattern);
    displayDefault = getWidgetProperty("displayDefault");
    super.initialize(request);
    // If attribute is hidden, the widget is not shown
    String hidden = getWidgetProperty("hidden");
    // Any non-empty value, even "false", hides the widget.
    if (hidden != null && hidden.length()>0)
        setVisible(false); // Set visible property
    // If attribute is disabled, the widget is disabled
    String disabled = getWidgetProperty("disabled");
    if (disabled != null && disabled.length() > 0)
      setDisabled(true);
    // Forces the next getValue to read the value again.
    valueGrabbed = false;
  }


  /**
   * Gets the widget value as a formatted string.
   *
   * @return The value.
   * @exception AuthorizationException
   * @exception ApplicationException
   * @exception ValidationException
   */

  public Object getWidgetValue ()
      throws AuthorizationException,
             ApplicationException,
             ValidationException {

    Object widgetValue = null; 
    String stringWidgetValue = "";

    // getWidgetProperty returns "" rather than null for a missing tag. Only a null _value gets the
    // current date.
    if (displayDefault.equals("true") && _value == null) {
        widgetValue = new Date();
    } else {
    	if(isWidgetDateType()){
    		String pageKey = null;
       	PropertyPage propPage = null;
       	
       		// The page key comes from the "pageKey" parameter, then the "formBeanName" attribute.
       		// With neither, the value stays null and the result is "".
       		pageKey = getRequest().getParameter("pageKey");
       	
       		if (pageKey == null)
       		{
       				pageKey = (String)getRequest().getAttribute("formBeanName");
       		}
       		if ( pageKey != null)
      			{
      			  propPage = PropertyUtils.getPropertyPage(getRequest(), pageKey);
       		      // A "parentRelationAttr" request attribute takes precedence over the page's
       		      // content instance.
       		      IAttributedObject iao = (AttributedObject) _request.getAttribute("parentRelationAttr");
 		          if (iao == null) {
	                  iao = (ContentInstance)
				                  propPage.getAttribute("vignette.coe.ContentInstance");
 		          }
 		          if (iao != null) {
 		              widgetValue = iao.getAttributeValue(_data.getName());
 		          }
      			}
    	} else {
          widgetValue = super.getValue();
    	}
    }
    // Dates use the widget pattern, other values use toString, and null gives "".
    if(widgetValue != null) {
      if (widgetValue instanceof Date) {
        stringWidgetValue = dateFormat.format((Date)widgetValue);
      } else {
        stringWidgetValue = widgetValue.toString();
      }
    }
    // Cached so that getValue and getValueStr return this string without reading again.
    _value = stringWidgetValue;
    valueGrabbed = true;
    return stringWidgetValue;
  }

  public void setValue(Object value)
               throws AuthorizationException,
                      ValidationException,
                      ApplicationException {
    // An existing Date on the object replaces the passed value. A null current value clears the
    // widget. With no object, nothing is set.
    PropertyPage page = PropertyUtils.getPropertyPage(_request);
    IAttributedObject iao = (AttributedObject) _request.getAttribute("parentRelationAttr");
    if (iao == null) {
        iao = (ContentInstance) page.getAttribute("vignette.coe.ContentInstance"); 
    }
    if (iao != null) {
      Object currentValue = iao.getAttributeValue(getAttributeDefinitionData().getName());
      if (currentValue != null) {
        if (currentValue instanceof java.util.Date) {
          Date currentDate = (java.util.Date) currentValue;
          super.setValue(dateFormat.format(currentDate));
        } else if (page.isNewObject()){
          // For a new object with a non-date current value, the passed value is ignored and
          // getWidgetValue fills _value instead.
          getWidgetValue();
        } else {
          super.setValue(value);
        }
      } else {
        super.setValue(null);
      }
    }
  }

  public Object getValue()
               throws AuthorizationException,
                      ValidationException,
                      ApplicationException {
    
    Object tsValue = null;
    
    // Returns the cached string after the first read. Otherwise it reads, formats and caches.
    if(valueGrabbed) {
      tsValue = _value;
    } else {
      tsValue = getWidgetValue();
    }    
    return tsValue;
    
  }

  public String getValueStr ()
      throws AuthorizationException,
             ValidationException,
             ApplicationException {
    String toReturn = null;
    Object tsValue = getValue();
    if ( tsValue instanceof String ) {
      toReturn = (String) tsValue;
    } else if ( tsValue != null ) {
      toReturn = tsValue.toString();
    }
    return toReturn;
  }

  /**
   * Returns whether the widget data type is date or not
   *
   * @return true if the widget type is date, false otherwise.
   */
  private boolean isWidgetDateType(){
    return _data.getDataType().isDate();
  }

  public String getWidgetProperty(String property) {

    String ret = "";
    if (!widgetProperties.containsKey(property)) {
      String widgetXML = _data.getWidgetData();
      // Takes the text between the first opening and closing tags. If the closing tag is missing,
      // end is -1 and the result is "". Results, including "", are cached per name, so later
      // changes to the widget XML are not seen.
      int start = widgetXML.indexOf("<"+property+">")+("<"+property+">").length();
      int end = widgetXML.indexOf("</"+property+">");
      if (start>0 && end>start) {
        ret = widgetXML.substring(start,end);
      }

      // we don't know if it was initialized or not, thus
      //  we need to record the results
      widgetProperties.put(property, ret);
    } else {
      ret = (String) widgetProperties.get(property);
    }

    return ret;
  }
}
