/*
 * Renders the form controls for editing a time value and reads the widget's settings. getBodyHtml
 * splits the stored value, shaped like "9:05:00 PM Zone Label" or "21:05:00 Zone Label", into its
 * parts. It then emits select lists for hour, minute and second, an AM/PM list in 12-hour mode,
 * and either a time-zone select or a hidden zone field. Every control is named by the form name
 * plus a suffix (hour, minute, second, ampm, timeZone), the same suffixes the submit listener
 * reads back. Settings come from getWidgetProperty, which caches each value on this instance.
 */
package com.garderen.vps.widgets.time;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.ui.common.widgets.TransformingWidget;
import com.garderen.wcm.util.widgets.WidgetUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 *  This is our date/time widget.
 */
public class TimeTransformingWidget extends TransformingWidget
                                    implements Serializable, TimeWidgetDef {

  /**
   * Maps a property name to its value. Each name is searched in the widget data only once per
   * instance, and a missing tag is cached as "" so it is not searched again.
   */
  private HashMap widgetProperties;

  /**
   * @param add - The attribute definition data from VCM
   */
  public TimeTransformingWidget(AttributeDefinitionData add) {
    super(add);
    widgetProperties = new HashMap();
  }

  /**
   * Here we provide the event listener to do our submit processing.
   */
  public void configureSubmitEventListener() {
    // On submit, the listener rebuilds the stored string from the posted fields and also resets
    // the time on the configured date attribute.
    addSubmitEventListener( new TimeSubmitEventListener() );
  }

  /**
   * This method generates the body HTML.
   */
  public String getBodyHtml(Locale locale) throws AuthorizationException,
            ValidationException, ApplicationException {

    StringBuffer result = new StringBuffer();
    // The cast assumes the value is the string built on submit.
    String initialValue = ( String )getValue();
    if( initialValue == null ) {
      initialValue = "";
    }
    String clockType = getWidgetProperty( "clockType" );
    String defaultTimezone = getWidgetProperty( "defaultTimezone" );
    if( ( defaultTimezone == null ) || defaultTimezone.equals( "" ) ) {
      // This zone is the fallback for the select list, and it is the only zone submitted when the
      // dropdown is hidden.
      defaultTimezone = "Central European Daylight Time (CEDT) GMT +1:00";
    }
    String displayTimezone = getWidgetProperty( "displayTimezone" );
    String hour = "";
    String minute = "";
    String second = "";
    String amPm = "";
    String timeZone = "";
    String timeString = "";
    if( !initialValue.equals( "" ) ) {
      // Only the exact text "12-Hour" selects 12-hour mode; "" or any other value gives the
      // 24-hour layout.
      if( clockType.equals( "12-Hour" ) ) {
        StringTokenizer st = new StringTokenizer( initialValue, " " );
        timeString = st.nextToken();
        amPm = st.nextToken();
        // The remaining tokens are joined back with single spaces because zone labels contain
        // spaces. For example, "9:05:00 PM A B" gives timeString "9:05:00", amPm "PM" and timeZone
        // "A B". A value with too few tokens throws here, outside the try block.
        timeZone = buildTimeZone( st );
      }
      else {
        StringTokenizer st = new StringTokenizer( initialValue, " " );
        timeString = st.nextToken();
        timeZone = buildTimeZone( st );
      }
      // The time part must have three colon-separated fields, or nextToken throws.
      StringTokenizer st2 = new StringTokenizer( timeString, ":" );
      hour = st2.nextToken();
      minute = st2.nextToken();
      second = st2.nextToken();
    }
    try {
      String disabled = "";
      if (getDisabled()) {
        // The same disabled flag is appended to every control this method emits.
        disabled = " disabled";
      }
      if( clockType.equals( "12-Hour" ) ) {
        result.append( buildSelectList( TimeWidget.hourLabels12,
                                        TimeWidget.hourValues12,
                                        getFormName() + "hour",
                                        hour,
                                        " class=\"vign-formElementControl\" " + disabled + " " ) );
      }
      else {
        result.append( buildSelectList( TimeWidget.hourLabels24,
                                        TimeWidget.hourValues24,
                                        getFormName() + "hour",
                                        hour,
                                        " class=\"vign-formElementControl\" " + disabled + " " ) );
      }
      result.append( buildSelectList( TimeWidget.minuteSecondValues,
                                      TimeWidget.minuteSecondValues,
                                      getFormName() + "minute",
                                      minute,
                                      " class=\"vign-formElementControl\" " + disabled + " " ) );
      result.append( buildSelectList( TimeWidget.minuteSecondValues,
                                      TimeWidget.minuteSecondValues,
                                      getFormName() + "second",
                                      second,
                                      " class=\"vign-formElementControl\" " + disabled + " " ) );
      if( clockType.equals( "12-Hour" ) ) {
        result.append( buildSelectList( TimeWidget.amPmValues,
                                        TimeWidget.amPmValues,
                                        getFormName() + "ampm",
                                        amPm,
                                        " class=\"vign-formElementControl\" " + disabled + " " ) );
      }
      if( ( timeZone == null ) || ( timeZone.equals( "" ) ) ) {
        // An empty zone falls back to the default so that the zone list still has a preselected
        // entry.
        timeZone = defaultTimezone;
      }
      // Only the exact text "true" shows the dropdown. Otherwise the hidden field carries the
      // default zone, not a zone parsed from the stored value.
      if( displayTimezone.equals( "true" )){
        result.append( buildSelectList( TimeWidget.timeZoneLabels,
                                        TimeWidget.timeZoneValues,
                                        getFormName() + "timeZone",
                                        timeZone,
                                        " class=\"vign-formElementControl\" " + disabled + " " ) );
      }
      else {
        result.append( buildHidden( defaultTimezone, getFormName() + "timeZone" ) );
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
      // Any exception while building the controls discards all partial output and shows a single
      // error message instead.
      result = new StringBuffer();
      result.append("<font color=red>ERROR: </font>" + ex.getMessage());
    }
    return result.toString();
  }

  /**
   *  This method takes a StringTokenizer with extra tokens and appends them back together.
   *
   *  @param st the StringTokenizer containing the leftover tokens
   *  @return the leftover tokens joined by spaces
   */
  private String buildTimeZone( StringTokenizer st ) {
    // An exhausted tokenizer also gives "", because concat of an empty array returns an empty
    // string.
    if( st == null ) {
      return "";
    }
    List list = new ArrayList();
    while( st.hasMoreTokens() ) {
      list.add( st.nextToken() );
    }
    String[] strArray = ( String[] ) list.toArray( new String[0] );
    // Passing false drops empty tokens before joining.
    return concat( strArray, " ", false );
  }

  /**
   *  This method joins the pieces with the delimiter.  Empty pieces are
   *  dropped unless allowEmpty is set.
   *
   *  @param pieces the strings to join
   *  @param delimeter the separator between pieces
   *  @param allowEmpty whether empty pieces are kept
   *  @return the joined string
   */
  private static String concat ( String[] pieces, String delimeter, boolean allowEmpty ) {
    // With allowEmpty false, the non-empty pieces are filtered out first and concat is called once
    // more with true, so delimiters fall only between kept pieces. For example, {"a", "", "b"}
    // joined with "," gives "a,b", while allowEmpty true keeps the blank and gives "a,,b".
    StringBuffer sb = new StringBuffer();
    if ( allowEmpty ) {
      for ( int i = 0; i < pieces.length; i++ ) {
        String piece = WidgetUtils.isEmpty(pieces[i] ) ? "" : pieces[i];
        sb.append( piece );
        if ( ( i + 1 ) < pieces.length ) {
          sb.append( delimeter );
        }
      }
      return sb.toString();
    }
    else {
      List list = new ArrayList();
      for( int i = 0; i < pieces.length; i++ ) {
        String piece = pieces[i];
        if( ( piece != null ) && ( piece.length() > 0 ) ) {
          list.add( piece );
        }
      }
      String[] newPieces = ( String[] ) list.toArray( new String[0] );
      return concat( newPieces, delimeter, true );
    }
  }

  /**
   *   This creates a select box full of values.
   */
  public static String buildSelectList(String[] labels, String values[],
                                       String formName, String selected,
                                       String selectExtra) {
    StringBuffer sb = new StringBuffer();

    // The labels array drives the loop, so values must be at least as long as labels. Names and
    // values are escaped here, but labels are written as they are.
    if (labels == null || values == null) {
      return "";
    }

    if (selected == null) {
      selected = "";
    }

    try {
      sb.append("<select name=\"" + escapeAttribute( formName ) + "\"");
      if (!WidgetUtils.isEmpty( selectExtra ) ) {
        sb.append(" " + selectExtra );
      }
      sb.append( ">\n" );
      for (int i = 0; i < labels.length; i++) {
        sb.append( "<option value=\"" );
        sb.append( escapeAttribute( values[i] ) + "\"");
        // Selection uses exact string equality with the parsed token. If no value matches, no
        // option is marked selected.
        if( selected.equals( values[i] ) ) {
          sb.append(" selected=\"selected\"");
        }
        sb.append( "><label>" + labels[i] + "</label></option>\n" );
      }
      sb.append( "</select>\n" );
    }
    catch (Exception ex) {
      // Any exception yields an empty string for this control alone.
      return "";
    }
    return sb.toString();
  }

  /**
   * This builds a hidden input field.
   */
  public static String buildHidden( String value, String formName) {
        StringBuffer sb = new StringBuffer();
        sb.append("<input type=\"hidden\"");
        sb.append(" class=\"vign-formElementControl\"");
        sb.append(" value=\"" + escapeAttribute( value ) + "\"");
        sb.append(" name=\"" + escapeAttribute( formName ) + "\"");
        sb.append(">");
        return sb.toString();
  }

  /**
   *  Encodes a string for use inside a double-quoted HTML attribute.
   */
  private static String escapeAttribute( String value ) {
    // String.valueOf turns a null into the text "null" before escaping.
    String s = String.valueOf( value );
    StringBuffer out = new StringBuffer( s.length() );
    for ( int i = 0; i < s.length(); i++ ) {
      char c = s.charAt( i );
      switch ( c ) {
        case '&': out.append( "&amp;" ); break;
        case '<': out.append( "&lt;" ); break;
        case '>': out.append( "&gt;" ); break;
        case '"': out.append( "&quot;" ); break;
        case '\'': out.append( "&#39;" ); break;
        default: out.append( c );
      }
    }
    return out.toString();
  }

  /**
   *  This method keeps a cache of the widget properties read from the
   *  widget data.
   */
  public String getWidgetProperty( String property ) {
    String ret = "";
    if( !widgetProperties.containsKey( property ) ) {
      String widgetXML = _data.getWidgetData();
      // The value is found by a plain text search for the first opening tag and the first closing
      // tag, with no XML parsing, so escaped or nested content comes back as raw text. For
      // example, "<clockType>12-Hour</clockType>" gives "12-Hour".
      int start = widgetXML.indexOf( "<" + property + ">" ) + ( "<" + property + ">" ).length();
      int end = widgetXML.indexOf( "</" + property + ">" );
      if( ( start > 0 ) && ( end > start ) ) {
        ret = widgetXML.substring( start, end );
      }
      // The empty result is cached too, so a property missing from the data returns "" and never
      // null.
      widgetProperties.put( property, ret );
    }
    else {
      ret = ( String )widgetProperties.get( property );
    }
    return ret;
  }
}
