// Stand-in for the CMS host: base of the widget library's widgets; adds the free "misc" parameter
// (an escaped XML properties document that option sources and translators read) and "transform" (the
// ITransformable class that submitted values pass through).
package com.garderen.wcm.widgets.base;

import com.garderen.as.ui.cm.ctm.shared.features.VCMXmlStringFeature;
import com.garderen.as.ui.cm.ctm.shared.widgets.VCMWidget;

public class WCMBaseWidget extends VCMWidget {
	private final VCMXmlStringFeature misc = new VCMXmlStringFeature("misc", "misc", (short) 3);
	private final VCMXmlStringFeature transform = new VCMXmlStringFeature("transform", "transform", (short) 3);

	public WCMBaseWidget() {
		addChild(misc);
		addChild(transform);
	}

	public String getTransform() {
		return transform.getString();
	}

	public String getMiscValue() {
		return misc.getString();
	}

	public void setMiscValue(String value) {
		misc.setString(value);
	}
}
