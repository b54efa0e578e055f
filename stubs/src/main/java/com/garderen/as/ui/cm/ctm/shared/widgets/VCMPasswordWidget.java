// Stand-in for the CMS host: the password-field widget.
package com.garderen.as.ui.cm.ctm.shared.widgets;

public class VCMPasswordWidget extends VCMAbstractInputElement {
}
