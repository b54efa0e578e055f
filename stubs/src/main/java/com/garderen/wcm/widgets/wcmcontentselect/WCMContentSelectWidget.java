// Stand-in for the CMS host: the content-select widget; "idType" says how a selected item is stored
// ("PK": its primary key, "PP": a static file's placement path, else its id).
package com.garderen.wcm.widgets.wcmcontentselect;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.ui.cm.ctm.shared.features.VCMXmlStringFeature;
import com.garderen.as.ui.cm.ctm.ui.beans.VCMWidgetPageService;
import com.garderen.as.ui.common.widgets.TransformingWidget;
import com.garderen.wcm.widgets.base.WCMBaseWidget;

public class WCMContentSelectWidget extends WCMBaseWidget {
	private final VCMXmlStringFeature idType = new VCMXmlStringFeature("idType", "idType", (short) 3);

	public WCMContentSelectWidget() {
		addChild(idType);
	}

	public String getIdType() {
		return idType.hasValue() ? idType.getString() : "";
	}

	public void setIdType(String value) {
		idType.setString(value);
	}

	public TransformingWidget getTransformingWidget(AttributeDefinitionData data) {
		return new WCMContentSelectTransformingWidget(data);
	}

	public VCMWidgetPageService getWidgetPageService() {
		return new WCMContentSelectWidgetPageService();
	}
}
