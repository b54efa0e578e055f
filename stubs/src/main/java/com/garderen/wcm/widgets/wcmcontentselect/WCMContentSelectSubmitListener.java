// Stand-in for the CMS host: submit listener of the content-select widget.
package com.garderen.wcm.widgets.wcmcontentselect;

import com.garderen.wcm.widgets.base.WCMBaseSubmitListener;

public class WCMContentSelectSubmitListener extends WCMBaseSubmitListener {
}
