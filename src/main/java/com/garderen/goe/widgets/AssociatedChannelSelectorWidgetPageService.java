/*
 * Page service that saves the edit form for the associated channel selector. It runs the parent
 * edit first and rejects any widget of another class with an IREditException. It then copies the
 * "_ContentInstanceAttr" entry from the submitted data into the widget's contentInstanceAttr
 * feature.
 */
package com.garderen.goe.widgets;

import com.garderen.as.ui.cm.ctm.shared.common.IREditException;
import com.garderen.as.ui.cm.ctm.shared.widgets.IVCMWidget;
import com.garderen.as.ui.cm.ctm.ui.beans.CtmBeansMsg;
import com.garderen.as.ui.cm.ctm.ui.beans.VCMWidgetPageService;
import com.garderen.util.MsgObject;

import java.util.HashMap;

import org.apache.struts.action.ActionErrors;

public class AssociatedChannelSelectorWidgetPageService extends VCMWidgetPageService{

	public void edit(IVCMWidget widget_, HashMap data_, ActionErrors actionErrors) throws IREditException { 
		super.edit(widget_, data_, actionErrors);

		// The type check runs after the parent edit, so the parent's changes have already been
		// applied when an unexpected widget class is rejected.
		if (!(widget_ instanceof AssociatedChannelSelectorWidget)) {
			MsgObject msg = CtmBeansMsg.getMsgObject("16", widget_.getClass().getName());
			throw new IREditException(this, msg);
		}

		// setting the data from data_ into widget that is the bean used to store the widget data
		AssociatedChannelSelectorWidget theWidget = (AssociatedChannelSelectorWidget) widget_;
		// A missing key gives null, and that null is passed on to the widget's setter as is.
		String contentInstanceAttr = (String)data_.get("_ContentInstanceAttr");
		theWidget.setContentInstanceAttr(contentInstanceAttr);
	}
	
}
