// Stand-in for the CMS host: the radio-button widget.
package com.garderen.as.ui.cm.ctm.shared.widgets;

public class VCMRadiobuttonWidget extends VCMAbstractInputElement {
}
