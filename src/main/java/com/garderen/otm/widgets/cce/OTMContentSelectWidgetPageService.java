package com.garderen.otm.widgets.cce;

import com.garderen.wcm.widgets.wcmcontentselect.WCMContentSelectWidgetPageService;

/**
 * <p>Description: OTMContentSelectWidgetPageService</p>
 */
public class OTMContentSelectWidgetPageService extends WCMContentSelectWidgetPageService
{

}
