// Stand-in for the CMS host: the configuration page service of the checkbox widget.
package com.garderen.as.ui.cm.ctm.ui.beans;

public class VCMCheckboxWidgetPageService extends VCMWidgetPageService {
}
