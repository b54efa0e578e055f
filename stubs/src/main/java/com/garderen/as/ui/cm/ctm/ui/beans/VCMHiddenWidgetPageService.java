// Stand-in for the CMS host: the configuration page service of the hidden widget.
package com.garderen.as.ui.cm.ctm.ui.beans;

public class VCMHiddenWidgetPageService extends VCMWidgetPageService {
}
