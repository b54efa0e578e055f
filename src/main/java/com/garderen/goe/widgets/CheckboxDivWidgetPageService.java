/*
 * Edits a CheckboxDivWidget. After the base checkbox edit, it reads the JS function name and div
 * id from the submitted map and trims each one. A value is stored on the widget only if it is
 * non-empty and contains no space; otherwise a validation message is added to the ActionErrors. An
 * exception is thrown only when the widget is of another type.
 */
package com.garderen.goe.widgets;

import com.garderen.as.ui.cm.ctm.shared.common.IREditException;
import com.garderen.as.ui.cm.ctm.shared.widgets.IVCMWidget;
import com.garderen.as.ui.cm.ctm.ui.beans.CtmBeansMsg;
import com.garderen.as.ui.cm.ctm.ui.beans.VCMCheckboxWidgetPageService;
import com.garderen.as.ui.common.VgnActionError;
import com.garderen.util.CustomerMsg;
import com.garderen.util.MsgObject;

import java.util.HashMap;

import org.apache.struts.action.ActionErrors;

public  class CheckboxDivWidgetPageService extends VCMCheckboxWidgetPageService{
	
	@Override
	public void edit(IVCMWidget iwidget, HashMap hashmap, ActionErrors actionerrors)
	throws IREditException {
		super.edit(iwidget, hashmap, actionerrors);
		// The base edit has already run, so a widget of the wrong type is rejected only after it;
		// the cast below relies on this check.
		if(!(iwidget instanceof CheckboxDivWidget)){
			MsgObject mo = CtmBeansMsg.getMsgObject("16", iwidget.getClass().getName());
			throw new IREditException(this, mo);
		}
		//get fields from our widget
		CheckboxDivWidget theWidget = (CheckboxDivWidget)iwidget;
		// A missing key yields null, which is reported with the same empty-value message as a
		// blank entry.
		String jsFunctionName = (String)hashmap.get("_JsFunctionName");
		String divName = (String)hashmap.get("_DivName");
		
		//validate fields
		if(jsFunctionName != null){
			jsFunctionName = jsFunctionName.trim();
			if(jsFunctionName.length() > 0){
				// Only the plain space character is tested after trimming, e.g. " showDiv " is
				// stored as showDiv, while "show Div" raises the invalid message and leaves the
				// widget's current value unchanged.
				if(jsFunctionName.indexOf(" ") == -1){
					theWidget.setJsFunctionName(jsFunctionName);
				}else{
					this.raiseError(actionerrors, JSINVALID);
				}
			}else{
				this.raiseError(actionerrors, JSEMPTY);
			}
		}else{
			this.raiseError(actionerrors, JSEMPTY);
		}
		if(divName != null){
			divName = divName.trim();
			if(divName.length() > 0){
				if(divName.indexOf(" ") == -1){
					theWidget.setDivName(divName);
				}else{
					this.raiseError(actionerrors, DIVINVALID);
				}
			}else{
				this.raiseError(actionerrors, DIVEMPTY);
			}
		}else{
			this.raiseError(actionerrors, DIVEMPTY);
		}
	}
	
	/**
	 * These texts are passed to CustomerMsg as the message source and shown to the user.
	 */
	private final String DIVEMPTY = "The DIV Tag Id cannot be empty";
	private final String DIVINVALID = "The DIV Tag Id is invalid";
	private final String JSEMPTY = "The JS Function Name cannot be empty";
	private final String JSINVALID = "The JS Function Name is invalid";
	
	/**
	 * Every message is filed under the same ValidationException key, so errors for both fields are
	 * collected in one pass and not thrown.
	 */
	private void raiseError(ActionErrors actionerrors, String msgString){
		MsgObject mo = CustomerMsg.getMsgObject(msgString);
		actionerrors.add("com.garderen.as.client.exception.ValidationException",
		      new VgnActionError(mo));
	}
}
