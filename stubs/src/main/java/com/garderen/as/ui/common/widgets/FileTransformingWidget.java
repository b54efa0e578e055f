// Stand-in for the CMS host: a widget whose value is the id of a static file, picked or uploaded in a popup
// that leaves the id in the console session under the widget's upload key; an image that can shrink links to the
// resize dialog, which leaves the resized copy's id there.
package com.garderen.as.ui.common.widgets;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.RequestParameters;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.IPagingList;
import com.garderen.as.client.javabean.StaticFile;

import java.util.Map;

public class FileTransformingWidget extends SPFSelectorTransformingWidget {
	public FileTransformingWidget(AttributeDefinitionData data) {
		super(data);
	}

	/** The console-session key under which the popup leaves the file id for the widget with this form name. */
	public static String getUploadSessionKey(String formName) {
		return formName + "_upload";
	}

	/** The field and parameters; when the parameters say the image can shrink, the link to the resize dialog. */
	public String transform(Map params) throws AuthorizationException, ValidationException, ApplicationException {
		String html = super.transform(params);
		if (!"true".equals(params.get("canShrink"))) {
			return html;
		}
		return html + " <a href=\"" + getRequest().getContextPath() + "/secure/imageResizeDispatcher.do?spfAId=" + getVcmId()
				+ "&amp;vgnSessionVar=" + getFormName() + "&amp;originalWidth=" + params.get("imgWidth")
				+ "&amp;originalHeight=" + params.get("imgHeight") + "&amp;canShrink=true\">Resize</a>";
	}

	protected void configureSubmitEventListener() {
		addSubmitEventListener(new FileSubmitListener());
	}

	/** The value is a file id, or a placement path that is looked up. */
	public void setValue(Object value) throws AuthorizationException, ValidationException, ApplicationException {
		super.setValue(value);
		String text = value == null ? "" : value.toString();
		setVcmId(text.length() == 0 ? null : text.length() == 40 ? text : lookupIdFromPlacementPath(text));
	}

	/** The id of the static file with that placement path, or null. */
	protected String lookupIdFromPlacementPath(String placementPath)
			throws AuthorizationException, ApplicationException, ValidationException {
		IPagingList files = StaticFile.findByPlacementPath(new String[] {placementPath}, new RequestParameters(true));
		return files == null || files.size() == 0 ? null : ((StaticFile) files.get(0)).getContentManagementId().getId();
	}
}
