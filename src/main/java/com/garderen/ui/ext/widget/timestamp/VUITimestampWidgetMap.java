package com.garderen.ui.ext.widget.timestamp;

import com.garderen.ui.core.UIException;
import com.garderen.ui.core.request.Request;
import com.garderen.ui.vcm.widget.VUIWidget;
import com.garderen.ui.vcm.widget.map.VUIAbstractWidgetMap;

import java.util.Map;

/**
 * The map used to map the contents of the data map to the timestamp widget.
 *
 * @see VUITimestampWidget
 */
public class VUITimestampWidgetMap
  extends VUIAbstractWidgetMap
{

  /**
   * Keys looked up in the widget data map. Each key carries the widget property of the same name.
   */
  public static final String YEAR_SCROLL = "yearScroll";
  public static final String DISPLAY_TIME = "displayTime";
  public static final String CALENDAR_TYPE = "calendarType";
  public static final String DISPLAY_DEFAULT = "displayDefault";
  public static final String HIDDEN = "hidden";
  public static final String DISABLED = "disabled";

  /**
   * Copies the timestamp specific properties present in the data map to the widget.
   *
   * @param widget           The widget to be populated.
   * @param widgetDataMap    The Map with widget data.
   * @param request          The request being mapped
   * @exception UIException  If something bad happens.
   */
  protected void processStandardMapping(
    VUIWidget widget,
    Map<String, Object> widgetDataMap,
    Request request)
  throws UIException
  {
    // The widget must be a VUITimestampWidget or the cast throws ClassCastException. Every value
    // present under these keys must be a String or null.
    VUITimestampWidget w = (VUITimestampWidget)widget;
    // An absent key leaves the property unchanged, while a key present with a null value sets it
    // to null. Going through setHidden means "true" or "1" also hides the widget.
    if (widgetDataMap.containsKey(DISABLED))
      w.setDisabled((String)widgetDataMap.get(DISABLED));
    if (widgetDataMap.containsKey(HIDDEN))
      w.setHidden((String)widgetDataMap.get(HIDDEN));
    if (widgetDataMap.containsKey(YEAR_SCROLL))
      w.setYearScroll((String)widgetDataMap.get(YEAR_SCROLL));
    if (widgetDataMap.containsKey(DISPLAY_TIME))
      w.setDisplayTime((String)widgetDataMap.get(DISPLAY_TIME));
    if (widgetDataMap.containsKey(CALENDAR_TYPE))
      w.setCalendarType((String)widgetDataMap.get(CALENDAR_TYPE));
    if (widgetDataMap.containsKey(DISPLAY_DEFAULT))
      w.setDisplayDefault((String)widgetDataMap.get(DISPLAY_DEFAULT));
  }
}
