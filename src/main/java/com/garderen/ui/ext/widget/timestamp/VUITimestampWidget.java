package com.garderen.ui.ext.widget.timestamp;

import com.garderen.ui.vcm.widget.VUIAbstractWidget;

import java.io.Serializable;

/**
 * A widget that displays a timestamp.
 *
 * @see VUITimestampWidgetRenderer
 * @see VUITimestampWidgetTransformer
 */
public class VUITimestampWidget
  extends VUIAbstractWidget
  implements Serializable
{

  /**
   * All properties are kept as the strings that arrive from the data map; none of them is parsed
   * or checked here.
   */
  private String yearScroll;
  private String displayTime;
  private String calendarType;
  private String displayDefault;
  private String hidden;
  private String disabled;

  /**
   * Returns the current value of the calendarType property.
   */
  public String getCalendarType()
  {
    return calendarType;
  }

  /**
   * Sets the current value of the calendarType property.
   */
  public void setCalendarType(String calendarType)
  {
    this.calendarType = calendarType;
  }

  /**
   * Returns the current value of the disabled property.
   */
  public String getDisabled()
  {
    return disabled;
  }

  /**
   * Sets the current value of the disabled property.
   */
  public void setDisabled(String disabled)
  {
    this.disabled = disabled;
  }

  /**
   * Returns the current value of the displayDefault property.
   */
  public String getDisplayDefault()
  {
    return displayDefault;
  }

  /**
   * Sets the current value of the displayDefault property.
   */
  public void setDisplayDefault(String displayDefault)
  {
    this.displayDefault = displayDefault;
  }

  /**
   * Returns the current value of the displayTime property.
   */
  public String getDisplayTime()
  {
    return displayTime;
  }

  /**
   * Sets the current value of the displayTime property.
   */
  public void setDisplayTime(String displayTime)
  {
    this.displayTime = displayTime;
  }

  /**
   * Returns the current value of the hidden property.
   */
  public String getHidden()
  {
    return hidden;
  }

  /**
   * Sets the current value of the hidden property.
   */
  public void setHidden(String hidden)
  {
    this.hidden = hidden;
    // Only the exact strings "true" or "1" hide the widget. Any other value, including null,
    // leaves visibility as it was, and this setter never makes the widget visible again.
    if ("true".equals(hidden) || "1".equals(hidden))
      setVisible(false);
  }

  /**
   * Returns the current value of the yearScroll property.
   */
  public String getYearScroll()
  {
    return yearScroll;
  }

  /**
   * Sets the current value of the yearScroll property.
   */
  public void setYearScroll(String yearScroll)
  {
    this.yearScroll = yearScroll;
  }
}
