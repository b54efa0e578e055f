package com.garderen.vps.dropdown.widgets;

import com.garderen.wcm.widgets.wcmdataselect.WCMDataSelectWidget;

/**
 * A custom widget. The rendering of the widget is handled by the Transforming Widget.
 */
public class WCMChainSelectWidget extends WCMDataSelectWidget {

}
