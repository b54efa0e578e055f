/*
 * Static select widget extended with a jsFunctionName XML string setting. It exposes the setting
 * through a getter and setter, and StaticSelectDivWidgetPageService validates and stores it on
 * edit.
 */
package com.garderen.goe.widgets;

import com.garderen.as.ui.cm.ctm.shared.features.VCMXmlStringFeature;
import com.garderen.as.ui.cm.ctm.shared.widgets.VCMStaticSelectWidget;
import com.garderen.as.ui.cm.ctm.ui.beans.VCMWidgetPageService;

public class StaticSelectDivWidget extends VCMStaticSelectWidget {
	
   private VCMXmlStringFeature _jsFunctionName;

	public StaticSelectDivWidget() {
      addChild(_jsFunctionName = new VCMXmlStringFeature("jsFunctionName", "jsFunctionName", (short) 4));
	}

	public VCMWidgetPageService getWidgetPageService() {
		return new StaticSelectDivWidgetPageService();
	}

	public String getJsFunctionName() {
		return _jsFunctionName.getString();
	}

	public void setJsFunctionName(String selected_) {
		_jsFunctionName.setString(selected_);
	}
}
