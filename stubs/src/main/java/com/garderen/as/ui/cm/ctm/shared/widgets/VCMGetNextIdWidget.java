// Stand-in for the CMS host: the widget whose value is the next generated id.
package com.garderen.as.ui.cm.ctm.shared.widgets;

public class VCMGetNextIdWidget extends VCMAbstractInputElement {
}
