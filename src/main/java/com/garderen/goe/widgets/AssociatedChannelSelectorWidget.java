/*
 * Widget definition for the associated channel selector. It holds a single XML string feature
 * named "contentInstanceAttr", which is the name the transforming widget reads as a node from the
 * widget data. It supplies the transforming widget and the page service that edits that feature.
 */
package com.garderen.goe.widgets;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.ui.cm.ctm.shared.features.VCMXmlStringFeature;
import com.garderen.as.ui.cm.ctm.shared.widgets.VCMWidget;
import com.garderen.as.ui.cm.ctm.ui.beans.VCMWidgetPageService;
import com.garderen.as.ui.common.widgets.TransformingWidget;

public class AssociatedChannelSelectorWidget  extends VCMWidget{
	
	private VCMXmlStringFeature _contentInstanceAttr;
	
	// register the contentInstanceAttr feature
	public AssociatedChannelSelectorWidget()  {
		// addChild registers the feature with the widget, and the field keeps a handle to it for
		// the getter and setter below.
		addChild(_contentInstanceAttr = new VCMXmlStringFeature("contentInstanceAttr", "contentInstanceAttr", (short) 4));
	}
	
	public TransformingWidget getTransformingWidget(AttributeDefinitionData attributeDefinitionData_) {		
		return new AssociatedChannelSelectorTransformingWidget(attributeDefinitionData_);
	}
	
	public VCMWidgetPageService getWidgetPageService()  {
		return new AssociatedChannelSelectorWidgetPageService();
	}
	
	// getters and setters for features    
	public String getContentInstanceAttr() {
		return _contentInstanceAttr.getString();
	}	
	public void setContentInstanceAttr(String selected_) {
		_contentInstanceAttr.setString(selected_);
	}		
}
