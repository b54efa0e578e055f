// Stand-in for the CMS host: the text-area widget.
package com.garderen.as.ui.cm.ctm.shared.widgets;

public class VCMTextAreaWidget extends VCMAbstractInputElement {
}
