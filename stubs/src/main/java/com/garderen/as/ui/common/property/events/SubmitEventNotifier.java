// Stand-in for the CMS host: takes the opener's callback (spfJSName, spfJSArgs, spfMask) from the request and,
// on dispatch, keeps the script call of it for the page that closes the window.
package com.garderen.as.ui.common.property.events;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;

import java.io.Serializable;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

public class SubmitEventNotifier implements ISubmitEventNotifier, Serializable {
	private final String jsName;
	private final String jsArgs;
	private final String mask;
	private String script;

	public SubmitEventNotifier(HttpServletRequest request) {
		this.jsName = request.getParameter("spfJSName");
		this.jsArgs = request.getParameter("spfJSArgs");
		this.mask = request.getParameter("spfMask");
	}

	public String getJSName() {
		return jsName;
	}

	public String getJSArgs() {
		return jsArgs;
	}

	public String getMask() {
		return mask;
	}

	public SubmitEvent getSubmitEvent(Object baseObject, String objectId, String commandId, boolean isNewObject) {
		return new SubmitEvent(baseObject, objectId, commandId, isNewObject, getJSName(), getJSArgs(), getMask());
	}

	/** The call jsName('objectId','commandId',isNewObject,'param'...), each text quoted for a script. */
	public String getJSCall(Object baseObject, String objectId, String commandId, boolean isNewObject, String jsName,
			ArrayList paramList) throws ApplicationException {
		StringBuffer call = new StringBuffer(jsName).append('(').append(quote(objectId)).append(',')
				.append(quote(commandId)).append(',').append(isNewObject);
		for (int i = 0; paramList != null && i < paramList.size(); i++) {
			call.append(',').append(quote(paramList.get(i)));
		}
		return call.append(')').toString();
	}

	public void dispatchSubmitEvent(SubmitEvent submitEvent)
			throws ApplicationException, ValidationException, AuthorizationException {
		if (submitEvent.getJSName() == null || submitEvent.getJSName().length() == 0) {
			return;
		}
		ArrayList params = new ArrayList();
		params.add(submitEvent.getMask());
		params.add(submitEvent.getJSArgs());
		script = getJSCall(submitEvent.getBaseObject(), submitEvent.getObjectId(),
				submitEvent.getCommandId(), submitEvent.isNewObject(), submitEvent.getJSName(), params);
	}

	/** The script call of the last dispatched event, or null. */
	public String getScript() {
		return script;
	}

	private static String quote(Object value) {
		if (value == null) {
			return "null";
		}
		return "'" + value.toString().replace("\\", "\\\\").replace("'", "\\'").replace("<", "\\x3C") + "'";
	}
}
