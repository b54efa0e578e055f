/*
 * Turns a submitted form string into a typed value, chosen by the data type code of the widget's
 * attribute. The date code parses the input with the SimpleDateFormat given at construction. When
 * that input is blank and the display-default flag is "true", it uses the current date instead.
 * Extensible attributes get a java.util.Date and others a java.sql.Date. A parse failure becomes
 * an ApplicationException carrying message "26" and the input text.
 */
package com.garderen.vps.widgets.timestamp;

import com.garderen.as.client.common.AppObjectId;
import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.ui.common.util.InputValidator;
import com.garderen.as.ui.common.widgets.BasicSubmitEventListener;
import com.garderen.as.ui.common.widgets.IWidget;
import com.garderen.as.ui.common.widgets.UiCommonWidgetsMsg;
import com.garderen.as.ui.common.widgets.WidgetSubmitEvent;
import com.garderen.exolab.castor.util.MimeBase64Decoder;
import com.garderen.util.MsgObject;
import com.garderen.util.VgnLocale;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

public class TimestampSubmitListener extends BasicSubmitEventListener
    implements Serializable {

  /** Defines the SimpleDateFormat to use for date conversions. **/
  protected SimpleDateFormat dateFormat = null;
  /**
   * Only the exact string "true" turns on the current-date fallback for blank date input; any
   * other value, including null, makes blank input give a null result.
   */
  protected String displayDefault = null;
      

  /**
   * Creates a new TimestampSubmitListener with the specified SimpleDateFormat.
   *
   * @param sdf The SimpleDateFormat to use.
   */

  public TimestampSubmitListener (SimpleDateFormat sdf, String displayDefaultValue) {
    this.dateFormat = sdf;
    this.displayDefault = displayDefaultValue;
        
  }

  protected Object convertStringValue (WidgetSubmitEvent evt, String value)
      throws AuthorizationException,
             ApplicationException,
             ValidationException {
 
    HttpServletRequest request = evt.getRequest();
    Locale locale = VgnLocale.getLocale(request);
    IWidget widget = evt.getWidget();
    AttributeDefinitionData attrDef = widget.getAttributeDefinitionData();
    
    Object o = null;
    // switch on the attribute's data type code
    switch(attrDef.getDataType().getValue()) {
      case 3:
        o = InputValidator.getIntegerValue(value, locale);
        break;
      case 2:
        Number decNum = InputValidator.getNumberValue(value, locale);
        o = new Double(decNum.doubleValue());
        break;
      case 1:
      case 9:
        o = value;
        break;
      case 10:
        o = new AppObjectId(value);
        break;
      case 5:
        try{
          // if date is empty and a default is wanted, use the current date
          Date tmpDate = null;
          // Whitespace-only input counts as blank, so "  " takes the fallback path instead of
          // reaching the parser and failing.
          if(value != null && value.trim().length() > 0)
            tmpDate = dateFormat.parse(value);
          else
            if(displayDefault != null && "true".equals(displayDefault)){
                Date now = new Date();
                value = dateFormat.format(now);
                // Formatting and then reparsing drops whatever the pattern cannot hold: with
                // "MM/dd/yyyy" the time of day is lost and the value becomes midnight of today.
                tmpDate = dateFormat.parse(value);
            }

          // Blank input without the fallback leaves tmpDate null, and both branches then return
          // null.
          if(attrDef.isExtensible()){
             o = tmpDate;
          } else{
             java.sql.Date sqlDate = null;
             if(tmpDate != null)
               sqlDate = new java.sql.Date(tmpDate.getTime());
             o = sqlDate;
          }
       }catch(NumberFormatException e){
            // The message uses the value after any fallback substitution, so it shows the exact
            // text that failed to parse.
            MsgObject msg = UiCommonWidgetsMsg.getMsgObject
                              ("26",
                                  value);
            throw ApplicationException.getOne(this, msg, e);
       }catch (ParseException e){
           MsgObject msg = UiCommonWidgetsMsg
                              .getMsgObject
                                ("26",
                                    value);
          throw ApplicationException.getOne(this, msg, e);
     }
        break;
      case 7:
        o = value;
        break;
      case 8:
        // The value is read as Base64 text and decoded into the returned byte array.
        MimeBase64Decoder decoder = new MimeBase64Decoder();
        decoder.translate(value);
        o = decoder.getByteArray();
        break;
    }
    // A type code with no matching case skips every branch, so null is returned.
    return o;
  }
}
