// Stand-in for the CMS host: the configuration page service of the select-list widget.
package com.garderen.as.ui.cm.ctm.ui.beans;

public class VCMSelectListWidgetPageService extends VCMWidgetPageService {
}
