// Stand-in for the CMS host: configuration page service of the rich-text editor widget ("_Misc").
package com.garderen.wcm.widgets.wcmeditlive;

import com.garderen.as.ui.cm.ctm.shared.common.IREditException;
import com.garderen.as.ui.cm.ctm.shared.widgets.IVCMWidget;
import com.garderen.as.ui.cm.ctm.ui.beans.CtmBeansMsg;
import com.garderen.as.ui.cm.ctm.ui.beans.VCMWidgetPageService;

import java.util.HashMap;

import org.apache.struts.action.ActionErrors;

public class WCMEditLiveWidgetPageService extends VCMWidgetPageService {
	public void edit(IVCMWidget widget, HashMap data, ActionErrors errors) throws IREditException {
		if (!(widget instanceof WCMEditLiveWidget)) {
			throw new IREditException(this, CtmBeansMsg.getMsgObject("16", widget.getClass().getName()));
		}
		if (data.containsKey("_Misc")) {
			((WCMEditLiveWidget) widget).setMiscValue((String) data.get("_Misc"));
		}
	}
}
