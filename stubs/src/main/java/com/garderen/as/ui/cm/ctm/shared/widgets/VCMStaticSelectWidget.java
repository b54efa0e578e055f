// Stand-in for the CMS host: the select-list widget with a fixed option list.
package com.garderen.as.ui.cm.ctm.shared.widgets;

public class VCMStaticSelectWidget extends VCMSelectWidget {
}
