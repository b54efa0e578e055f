// Stand-in for the CMS host: base of the widgets that edit a value in one form input.
package com.garderen.as.ui.cm.ctm.shared.widgets;

public abstract class VCMAbstractInputElement extends VCMWidget {
}
