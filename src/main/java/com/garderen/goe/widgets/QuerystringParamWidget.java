/*
 * Hidden widget type configured with two XML string settings, a JavaScript function name and a
 * query-string parameter name. It is edited through QuerystringParamWidgetPageService and rendered
 * by QuerystringParamTransformingWidget. The getters and setters read and write the setting
 * objects created in the constructor.
 */
package com.garderen.goe.widgets;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.ui.cm.ctm.shared.features.VCMXmlStringFeature;
import com.garderen.as.ui.cm.ctm.shared.widgets.VCMHiddenWidget;
import com.garderen.as.ui.cm.ctm.ui.beans.VCMWidgetPageService;
import com.garderen.as.ui.common.widgets.TransformingWidget;

public class QuerystringParamWidget extends VCMHiddenWidget {
	
   private VCMXmlStringFeature _jsFunctionName;
   private VCMXmlStringFeature _paramName;

	public QuerystringParamWidget() {
      // Each setting is registered with addChild and also kept in a field for the accessors below.
      addChild(_jsFunctionName = new VCMXmlStringFeature("jsFunctionName", "jsFunctionName", (short) 3));
      addChild(_paramName = new VCMXmlStringFeature("paramName", "paramName", (short) 3));
	}

	public VCMWidgetPageService getWidgetPageService() {
		return new QuerystringParamWidgetPageService();
	}
	public TransformingWidget getTransformingWidget(AttributeDefinitionData param_) {
		return new QuerystringParamTransformingWidget(param_);
	}

	public String getJsFunctionName() {
		return _jsFunctionName.getString();
	}

	public void setJsFunctionName(String selected_) {
		_jsFunctionName.setString(selected_);
	}
	public String getParamName() {
		return _paramName.getString();
	}

	public void setParamName(String selected_) {
		_paramName.setString(selected_);
	}
}
