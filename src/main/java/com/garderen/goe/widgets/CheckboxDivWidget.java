/*
 * Adds two string settings, a JS function name and a div id, to the checkbox widget. It also
 * supplies CheckboxDivWidgetPageService, which validates both values when the widget is edited.
 */
package com.garderen.goe.widgets;

import com.garderen.as.ui.cm.ctm.shared.features.VCMXmlStringFeature;
import com.garderen.as.ui.cm.ctm.shared.widgets.VCMCheckboxWidget;
import com.garderen.as.ui.cm.ctm.ui.beans.VCMWidgetPageService;

public class CheckboxDivWidget extends VCMCheckboxWidget {
	
	private VCMXmlStringFeature _jsFunctionName;
	private VCMXmlStringFeature _divName;

    public CheckboxDivWidget() {
    	// Each feature is assigned and registered as a child in one expression, so the field and
    	// the child list share the same object and the getters and setters below read and write
    	// the registered value.
    	addChild( _jsFunctionName = new VCMXmlStringFeature("jsFunctionName", "jsFunctionName", (short) 4));
    	addChild( _divName = new VCMXmlStringFeature("divName", "divName", (short) 4));
    }
	 
	@Override
	public VCMWidgetPageService getWidgetPageService(){
		return new CheckboxDivWidgetPageService();
	}
	
	public String getJsFunctionName(){
		return _jsFunctionName.getString();
	}
	
	public void setJsFunctionName(String value){
		_jsFunctionName.setString(value);
	}
	
	public String getDivName(){
		return _divName.getString();
	}
	
	public void setDivName(String value){
		_divName.setString(value);
	}	
}
