// Stand-in for the CMS host: takes a file widget's value, preferring the file id its popup left in the session.
package com.garderen.as.ui.common.widgets;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.ui.common.util.session.VgnSession;
import com.garderen.as.ui.common.util.session.VgnSessionMgr;

public class FileSubmitListener extends SPFSelectorSubmitListener {
	public void submitPerformed(WidgetSubmitEvent evt) throws AuthorizationException, ValidationException, ApplicationException {
		super.submitPerformed(evt);
		VgnSession session = VgnSessionMgr.getSession(evt.getRequest(), false);
		String key = FileTransformingWidget.getUploadSessionKey(evt.getName());
		Object fileId = session == null ? null : session.getAttribute(key);
		if (fileId != null) {
			session.removeAttribute(key);
			evt.setValue(fileId);
			evt.setValueSubmitted(true);
		}
	}
}
