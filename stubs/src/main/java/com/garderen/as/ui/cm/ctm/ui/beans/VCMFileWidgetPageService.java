// Stand-in for the CMS host: the configuration page service of the file widget.
package com.garderen.as.ui.cm.ctm.ui.beans;

public class VCMFileWidgetPageService extends VCMWidgetPageService {
}
