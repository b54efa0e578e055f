package com.garderen.vps.widgets.time;

import com.garderen.as.client.common.AttributeData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.IAttributedObject;
import com.garderen.as.ui.common.widgets.BasicSubmitEventListener;
import com.garderen.as.ui.common.widgets.WidgetSubmitEvent;
import com.garderen.util.CustomerMsg;
import com.garderen.util.MsgObject;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.TimeZone;

/**
 *  The event listener to handle the submitting of our time widget.  This
 *  uses the basic submit listener which uses the widget value as the submit
 *  content for the validation.
 */
public class TimeSubmitEventListener extends BasicSubmitEventListener implements Serializable {

  /**
   *  Sets the time of the configured date attribute from the submitted fields.
   *
   * @param evt the submit event
   * @throws AuthorizationException
   * @throws ApplicationException
   * @throws ValidationException
   */
    @Override
    public void populateInstance(WidgetSubmitEvent evt) throws AuthorizationException, ApplicationException, ValidationException {
      // The base listener populates the instance first; the time adjustment below then overwrites
      // only the configured date attribute.
      super.populateInstance(evt);
      TimeTransformingWidget widget = (TimeTransformingWidget) evt.getWidget();
      String dateFieldName = widget.getWidgetProperty( "dateField" );
      // With no dateField property, nothing beyond the base population happens. getWidgetProperty
      // returns "" rather than null when the tag is absent.
      if( ( dateFieldName != null ) && ( !dateFieldName.equals("") ) ) {
        IAttributedObject ao = evt.getAttributedObject();
        AttributeData attr = ao.getAttribute( dateFieldName );
        // A missing attribute is an error, but an attribute whose value is null is left untouched
        // below.
        if( attr == null ) {
          MsgObject msg = CustomerMsg.getMsgObject("unable to find the attribute desired. can not set the time.");
          throw ApplicationException.getOne(null, msg, new Exception("unable to find the attribute desired. can not set the time.") );
        }
        // The attribute value must be a Date, or the cast throws ClassCastException.
        Date date = ( Date )attr.getValue();
        if( date != null ) {
          String fieldBase = evt.getName();
          String hour = evt.getRequest().getParameter( fieldBase + "hour" );
          String minute = evt.getRequest().getParameter( fieldBase + "minute" );
          String second = evt.getRequest().getParameter( fieldBase + "second" );
          String timeZone = evt.getRequest().getParameter( fieldBase + "timeZone" );
          String amPm = "";
          // getWidgetProperty never returns null, so this equals call is null-safe. In 24-hour
          // mode amPm stays "" and no PM shift is applied.
          if( widget.getWidgetProperty( "clockType" ).equals( "12-Hour" ) ) {
            amPm = evt.getRequest().getParameter( fieldBase + "ampm" );
          }
          Calendar calInitial = Calendar.getInstance();
          calInitial.setTime( date );
          Calendar calFinal = Calendar.getInstance();

          // A missing or non-numeric field makes parseInt throw NumberFormatException out of this
          // method.
          int hourInt = Integer.parseInt( hour );
          int minuteInt = Integer.parseInt( minute );
          int secondInt = Integer.parseInt( second );
          // For example, 3 PM becomes hour 15.
          if( amPm.equals( "PM" ) ) {
            hourInt += 12;
          }
          // The table maps each zone value string to its offset string. The key is the zone the
          // form submitted, from either the dropdown or the hidden field.
          Hashtable offsets = TimeWidget.setTimeZoneOffsets( TimeWidget.timeZoneValues,
                                                             TimeWidget.timeZoneOffsets );
          String widgetOffset = ( String )offsets.get( timeZone );
          // parse the time zone offset into hours and minutes
          int widgetOffsetHours = 0;
          int widgetOffsetMinutes = 0;
          // Offsets come as "H" or "H:MM". The minutes take the sign of the hours only when the
          // hour part is above zero: "5:30" gives 5 and 30, and "-3:30" gives -3 and -30.
          if( widgetOffset.indexOf( ":" ) > -1 ) {
            StringTokenizer st = new StringTokenizer( widgetOffset, ":" );
            String hrs = st.nextToken();
            String mins = st.nextToken();
            widgetOffsetHours = Integer.parseInt( hrs );
            if( widgetOffsetHours > 0 ) {
              widgetOffsetMinutes = Integer.parseInt( mins );
            }
            else {
              widgetOffsetMinutes = Integer.parseInt( "-" + mins );
            }
          }
          else {
            widgetOffsetHours = Integer.parseInt( widgetOffset );
          }

          // This is the offset of the server's default zone on the attribute's date, in
          // milliseconds with DST included.
          Calendar serverTime = Calendar.getInstance();
          serverTime.setTime( date );
          TimeZone tz = serverTime.getTimeZone();

          int srvOffset = tz.getOffset( serverTime.getTimeInMillis() );

          /*
           * the process here is to take the fields' values and set the calendar
           * such that we have date fields from the existing attribute value and
           * the time fields from the widget, then shift the result from the
           * selected time zone to the server's time zone.
           */
          calFinal.set( calInitial.get( Calendar.YEAR ),
                        calInitial.get( Calendar.MONTH ),
                        calInitial.get( Calendar.DAY_OF_MONTH ),
                        hourInt,
                        minuteInt,
                        secondInt
                      );
          calFinal.set( Calendar.MILLISECOND, 0 );
          // Worked example: 14:00 entered for a "1" zone on a server at +2h becomes 14 - 1 =
          // 13:00, then 13 + 2 = 15:00 server time.
          calFinal.add( Calendar.HOUR, -1 * widgetOffsetHours );
          calFinal.add( Calendar.MINUTE, -1 * widgetOffsetMinutes );
          calFinal.add( Calendar.MILLISECOND, srvOffset );

          Date dateFinal = calFinal.getTime();
          // The adjusted date replaces the attribute value, so the date part comes from the old
          // value and the time part from the form.
          attr.setValue( dateFinal );
        }
      }
    }

  /**
   *  This method takes the data posted from the widget and builds the
   *  corresponding value for the field.
   *
   *  @param evt the submit event
   *  @throws AuthorizationException
   *  @throws ApplicationException
   *  @throws ValidationException
   */
    @Override
    public void submitPerformed(WidgetSubmitEvent evt) throws
        AuthorizationException, ApplicationException, ValidationException {
      TimeTransformingWidget widget = ( TimeTransformingWidget )evt.getWidget();
      try {
        String fieldBase = evt.getName();
        String finalString = "";
        // The stored value has the layout "H:MM:SS [AM|PM] zone", and getBodyHtml parses that same
        // layout back. A missing parameter throws NullPointerException here, which the catch below
        // converts.
        String hour =
            evt.getRequest().getParameter(fieldBase + "hour").toString();
        String minute =
            evt.getRequest().getParameter(fieldBase + "minute").toString();
        String second =
            evt.getRequest().getParameter(fieldBase + "second").toString();
        String timeZone =
            evt.getRequest().getParameter(fieldBase + "timeZone").toString();
        if (widget.getWidgetProperty("clockType").equals("12-Hour")) {
          String amPm =
              evt.getRequest().getParameter(fieldBase + "ampm").toString();
          finalString = hour + ":" + minute + ":" + second + " " + amPm + " " +
              timeZone;

        }
        else {
          finalString = hour + ":" + minute + ":" + second + " " + timeZone;
        }
        evt.setValue(finalString);
        evt.setValueSubmitted(true);

      }
      catch (Exception ex) {
        // Every failure, including a missing form field, leaves this method as an
        // ApplicationException carrying the original message.
        MsgObject msg = CustomerMsg.getMsgObject(ex.getMessage());
        throw ApplicationException.getOne(null, msg, ex);
      }
    }
}
