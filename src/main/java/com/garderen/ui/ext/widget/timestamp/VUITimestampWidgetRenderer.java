package com.garderen.ui.ext.widget.timestamp;

import com.garderen.ui.vcm.widget.renderer.AbstractRenderer;

import java.io.Serializable;

/**
 * The renderer used to render a timestamp selector.
 */
public class VUITimestampWidgetRenderer
  extends AbstractRenderer
  implements Serializable
{

  /**
   * Generated serial version UID.
   */
  private static final long serialVersionUID = -7073064090591318526L;


  /**
   * Returns the current value of the disabled property.
   */
  public String getDisabled()
  {
    // Each getter reads straight through to the widget, so _widget must hold a VUITimestampWidget
    // whenever a getter is called.
    return ((VUITimestampWidget)_widget).getDisabled();
  }

  /**
   * Returns the current value of the hidden property.
   */
  public String getHidden()
  {
    return ((VUITimestampWidget)_widget).getHidden();
  }

  /**
   * Returns the current value of the yearScroll property.
   */
  public String getYearScroll()
  {
    return ((VUITimestampWidget)_widget).getYearScroll();
  }

  /**
   * Returns the current value of the displayTime property.
   */
  public String getDisplayTime()
  {
    return ((VUITimestampWidget)_widget).getDisplayTime();
  }

  /**
   * Returns the current value of the calendarType property.
   */
  public String getCalendarType()
  {
    return ((VUITimestampWidget) _widget).getCalendarType();
  }

  /**
   * Returns the current value of the displayDefault property.
   */
  public String getDisplayDefault()
  {
    return ((VUITimestampWidget) _widget).getDisplayDefault();
  }

  public void setValue(Object value)
  {
    super.setValue(value, true);
  }
}
