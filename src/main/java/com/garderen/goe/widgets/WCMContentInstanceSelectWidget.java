package com.garderen.goe.widgets;

import com.garderen.wcm.widgets.wcmcontentselect.WCMContentSelectWidget;

/**
 * Widget for choosing an instance of a content type.
 */
public class WCMContentInstanceSelectWidget extends WCMContentSelectWidget
{
}
