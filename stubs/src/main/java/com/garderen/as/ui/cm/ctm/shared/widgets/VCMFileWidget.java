// Stand-in for the CMS host: the static-file widget; its settings are the file extension and the project path.
package com.garderen.as.ui.cm.ctm.shared.widgets;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.ui.cm.ctm.shared.features.VCMXmlStringFeature;
import com.garderen.as.ui.cm.ctm.ui.beans.VCMFileWidgetPageService;
import com.garderen.as.ui.cm.ctm.ui.beans.VCMWidgetPageService;
import com.garderen.as.ui.common.widgets.FileTransformingWidget;
import com.garderen.as.ui.common.widgets.TransformingWidget;

/**
 * Registering both features in the constructor makes the setters' values appear in toXML and get
 * filled by build.
 */
public class VCMFileWidget extends VCMAbstractInputElement {
	private final VCMXmlStringFeature extension = new VCMXmlStringFeature("extension", "extension", (short) 0);
	private final VCMXmlStringFeature projectPath = new VCMXmlStringFeature("projectPath", "projectPath", (short) 0);

	public VCMFileWidget() {
		addChild(extension);
		addChild(projectPath);
	}

	public void setExtension(String fileExtension) {
		extension.setString(fileExtension);
	}

	public void setProjectPath(String path) {
		projectPath.setString(path);
	}

	public TransformingWidget getTransformingWidget(AttributeDefinitionData data) {
		return new FileTransformingWidget(data);
	}

	public VCMWidgetPageService getWidgetPageService() {
		return new VCMFileWidgetPageService();
	}
}
