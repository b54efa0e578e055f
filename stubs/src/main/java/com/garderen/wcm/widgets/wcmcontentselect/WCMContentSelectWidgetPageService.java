// Stand-in for the CMS host: configuration page service of the content-select widget ("_IdType", "_Misc").
package com.garderen.wcm.widgets.wcmcontentselect;

import com.garderen.as.ui.cm.ctm.shared.common.IREditException;
import com.garderen.as.ui.cm.ctm.shared.widgets.IVCMWidget;
import com.garderen.as.ui.cm.ctm.ui.beans.CtmBeansMsg;
import com.garderen.as.ui.cm.ctm.ui.beans.VCMWidgetPageService;

import java.util.HashMap;

import org.apache.struts.action.ActionErrors;

public class WCMContentSelectWidgetPageService extends VCMWidgetPageService {
	public void edit(IVCMWidget widget, HashMap data, ActionErrors errors) throws IREditException {
		if (!(widget instanceof WCMContentSelectWidget)) {
			throw new IREditException(this, CtmBeansMsg.getMsgObject("16", widget.getClass().getName()));
		}
		WCMContentSelectWidget select = (WCMContentSelectWidget) widget;
		if (data.containsKey("_IdType")) {
			select.setIdType((String) data.get("_IdType"));
		}
		if (data.containsKey("_Misc")) {
			select.setMiscValue((String) data.get("_Misc"));
		}
	}
}
