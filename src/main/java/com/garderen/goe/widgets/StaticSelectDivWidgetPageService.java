/*
 * Edits a StaticSelectDivWidget: the base select-list handling runs first, then the
 * _JsFunctionName form entry is trimmed and stored only when it is non-empty and free of spaces.
 */
package com.garderen.goe.widgets;

import com.garderen.as.ui.cm.ctm.shared.common.IREditException;
import com.garderen.as.ui.cm.ctm.shared.widgets.IVCMWidget;
import com.garderen.as.ui.cm.ctm.ui.beans.VCMSelectListWidgetPageService;
import com.garderen.as.ui.common.VgnActionError;
import com.garderen.util.CustomerMsg;
import com.garderen.util.MsgObject;

import java.util.HashMap;

import org.apache.struts.action.ActionErrors;

public class StaticSelectDivWidgetPageService extends VCMSelectListWidgetPageService {
	public void edit(IVCMWidget widget_, HashMap data_, ActionErrors errors) throws IREditException {
		super.edit(widget_, data_, errors);
		
		String jsFunctionName = (String)data_.get("_JsFunctionName");
		// A missing or blank entry adds the empty-name error, and an entry with an inner space
		// adds the invalid-name error, both under the ValidationException class name key. For
		// example, " show " is stored as "show", while "show it" is rejected and the earlier value
		// stays in place.
		if(jsFunctionName != null) {
			jsFunctionName = jsFunctionName.trim();
			if(jsFunctionName.length() > 0) {
				if(jsFunctionName.indexOf(" ") == -1){
					StaticSelectDivWidget selectWidget = (StaticSelectDivWidget) widget_;
					selectWidget.setJsFunctionName(jsFunctionName);
				} else {
				   MsgObject mo = CustomerMsg.getMsgObject("The JS Function Name is invalid");
					errors.add("com.garderen.as.client.exception.ValidationException",new VgnActionError(mo));
				 }
			} else {
			   MsgObject mo = CustomerMsg.getMsgObject("The JS Function Name cannot be empty");
				errors.add("com.garderen.as.client.exception.ValidationException",new VgnActionError(mo));
			 }
		} else {
		   MsgObject mo = CustomerMsg.getMsgObject("The JS Function Name cannot be empty");
			errors.add("com.garderen.as.client.exception.ValidationException",new VgnActionError(mo));
		 }
	}
}
