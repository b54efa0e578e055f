// Stand-in for the CMS host: creates an empty widget from its registered name (see VCMWidgetMgr).
package com.garderen.as.ui.cm.ctm.shared.widgets;

import com.garderen.as.ui.cm.ctm.CtmMsg;

public class VCMWidgetBuilder {
	public IVCMWidget newWidget(String type) throws VCMWidgetException {
		try {
			return (IVCMWidget) Class.forName(VCMWidgetMgr.getInstance().getClassName(type)).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException | ClassCastException | NullPointerException e) {
			throw new VCMWidgetException(this, CtmMsg.getMsgObject("unknownWidget", type));
		}
	}
}
