// Stand-in for the CMS host: the checkbox widget.
package com.garderen.as.ui.cm.ctm.shared.widgets;

import com.garderen.as.ui.cm.ctm.ui.beans.VCMCheckboxWidgetPageService;
import com.garderen.as.ui.cm.ctm.ui.beans.VCMWidgetPageService;

public class VCMCheckboxWidget extends VCMAbstractInputElement {
	public VCMWidgetPageService getWidgetPageService() {
		return new VCMCheckboxWidgetPageService();
	}
}
