// Stand-in for the CMS host: the data-select widget; its options come from the IReferenceData class
// named in its "referenceData" parameter.
package com.garderen.wcm.widgets.wcmdataselect;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.ui.cm.ctm.shared.features.VCMXmlStringFeature;
import com.garderen.as.ui.common.widgets.TransformingWidget;
import com.garderen.wcm.widgets.base.WCMBaseWidget;

public class WCMDataSelectWidget extends WCMBaseWidget {
	private final VCMXmlStringFeature referenceData = new VCMXmlStringFeature("referenceData", "referenceData", (short) 3);

	public WCMDataSelectWidget() {
		addChild(referenceData);
	}

	public String getReferenceData() {
		return referenceData.getString();
	}

	public void setReferenceData(String className) {
		referenceData.setString(className);
	}

	public TransformingWidget getTransformingWidget(AttributeDefinitionData data) {
		return new WCMDataSelectTransformingWidget(data);
	}
}
