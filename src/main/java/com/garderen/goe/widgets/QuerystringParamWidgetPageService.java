/*
 * Validates the edit form for QuerystringParamWidget. After the base hidden-widget handling, the
 * _ParamName and _JsFunctionName entries are trimmed, checked and stored on the widget only when
 * they pass. The two values are checked independently, so one submission can report an error for
 * each. A rejected value leaves the widget's earlier setting unchanged.
 */
package com.garderen.goe.widgets;

import com.garderen.as.ui.cm.ctm.shared.common.IREditException;
import com.garderen.as.ui.cm.ctm.shared.widgets.IVCMWidget;
import com.garderen.as.ui.cm.ctm.ui.beans.VCMHiddenWidgetPageService;
import com.garderen.as.ui.common.VgnActionError;
import com.garderen.util.CustomerMsg;
import com.garderen.util.MsgObject;

import java.util.HashMap;

import org.apache.struts.action.ActionErrors;

public class QuerystringParamWidgetPageService extends VCMHiddenWidgetPageService {
	public void edit(IVCMWidget widget_, HashMap data_, ActionErrors errors) throws IREditException {
		super.edit(widget_, data_, errors);
		String paramName = (String)data_.get("_ParamName");
		String jsFunctionName = (String)data_.get("_JsFunctionName");
		QuerystringParamWidget theWidget = (QuerystringParamWidget) widget_;
		
		if(paramName != null) {
			paramName = paramName.trim();
			if(paramName.length() > 0) {
				// A space, ampersand or question mark is rejected; e.g. " id " is stored as "id",
				// while "a&b" raises the invalid-name error.
				if(paramName.indexOf(" ") != -1 || paramName.indexOf("&") != -1 || paramName.indexOf("?") != -1) {
					raiseError(errors, "The Param Name is invalid");
				}
				else {
					theWidget.setParamName(paramName);
				}
			}
			else {
				raiseError(errors, "The Param Name cannot be empty");
			 }
		}
		else {
			raiseError(errors, "The Param Name cannot be empty");
			
		}

		if(jsFunctionName != null) {
			jsFunctionName = jsFunctionName.trim();
			if(jsFunctionName.length() > 0) {
				// After trimming, only an inner space makes the function name invalid.
				if(jsFunctionName.indexOf(" ") == -1){
					theWidget.setJsFunctionName(jsFunctionName);
				}
				else {
					raiseError(errors, "The JS Function Name is invalid");
				 }
			}
			else {
				raiseError(errors, "The JS Function Name cannot be empty");
			 }
		}
		else {
			raiseError(errors, "The JS Function Name cannot be empty");
			 }
	}
	
	
	/**
	 * Looks the text up through CustomerMsg and files it under the ValidationException class name
	 * key.
	 */
	private void raiseError(ActionErrors errors, String msgString) {
		MsgObject mo = CustomerMsg.getMsgObject(msgString);
		errors.add("com.garderen.as.client.exception.ValidationException", new VgnActionError(mo));
	}

	private final String PARAMEMPTY = "The Param Name cannot be empty";	
	private final String PARAMINVALID = "The Param Name is invalid";	
	private final String JSEMPTY = "The JS Function Name cannot be empty";	
	private final String JSINVALID = "The JS Function Name is invalid";	
}
