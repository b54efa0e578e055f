// Stand-in for the CMS host: takes the opener's callback (spfJSName, spfJSArgs, spfMask) from the request and,
// on dispatch, keeps the script call of it (with the edited object's values as XML) for the page that closes the window.
package com.garderen.as.ui.common.property.events;

import com.garderen.as.client.common.AttributeData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.AttributedObject;
import com.garderen.as.client.javabean.ManagedObject;

import java.io.Serializable;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.util.ResponseUtils;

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
		if (submitEvent.getBaseObject() instanceof ManagedObject) {
			ManagedObject object = (ManagedObject) submitEvent.getBaseObject();
			StringBuffer xml = new StringBuffer();
			appendXML(xml, object.getObjectType().getName(), object);
			params.add(xml.toString());
		}
		script = getJSCall(submitEvent.getBaseObject(), submitEvent.getObjectId(),
				submitEvent.getCommandId(), submitEvent.isNewObject(), submitEvent.getJSName(), params);
	}

	/** The script call of the last dispatched event, or null. */
	public String getScript() {
		return script;
	}

	/** The object's values as XML: an element named name, one child per set attribute and one per relation row. */
	private static void appendXML(StringBuffer xml, String name, AttributedObject object) throws ApplicationException {
		xml.append('<').append(name).append('>');
		for (AttributeData ad : object.getAttributes()) {
			if (ad.getValue() != null) {
				xml.append('<').append(ad.getName()).append('>').append(ResponseUtils.filter(ad.getValue().toString()))
						.append("</").append(ad.getName()).append('>');
			}
		}
		for (String relation : object.getRelationNames()) {
			for (AttributedObject row : object.getRelations(relation)) {
				appendXML(xml, relation, row);
			}
		}
		xml.append("</").append(name).append('>');
	}

	private static String quote(Object value) {
		if (value == null) {
			return "null";
		}
		return "'" + value.toString().replace("\\", "\\\\").replace("'", "\\'").replace("<", "\\x3C") + "'";
	}
}
