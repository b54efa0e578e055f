// Stand-in for the CMS host: the text-field widget.
package com.garderen.as.ui.cm.ctm.shared.widgets;

public class VCMTextWidget extends VCMAbstractInputElement {
}
