// Stand-in for the CMS host: the select-list widget; its settings are the listed content type and the project path.
package com.garderen.as.ui.cm.ctm.shared.widgets;

import com.garderen.as.ui.cm.ctm.shared.features.VCMXmlStringFeature;
import com.garderen.as.ui.cm.ctm.ui.beans.VCMSelectListWidgetPageService;
import com.garderen.as.ui.cm.ctm.ui.beans.VCMWidgetPageService;

public class VCMSelectWidget extends VCMAbstractInputElement {
	private final VCMXmlStringFeature contentType = new VCMXmlStringFeature("contentType", "contentType", (short) 0);
	private final VCMXmlStringFeature projectPath = new VCMXmlStringFeature("projectPath", "projectPath", (short) 0);

	public VCMSelectWidget() {
		addChild(contentType);
		addChild(projectPath);
	}

	public void setContentType(String contentTypeId) {
		contentType.setString(contentTypeId);
	}

	public void setProjectPath(String path) {
		projectPath.setString(path);
	}

	public VCMWidgetPageService getWidgetPageService() {
		return new VCMSelectListWidgetPageService();
	}
}
