// Stand-in for the CMS host: the widget whose value is a generated GUID.
package com.garderen.as.ui.cm.ctm.shared.widgets;

public class VCMGUIDWidget extends VCMAbstractInputElement {
}
