// Stand-in for the CMS host: the content-editor widget of one attribute. It keeps the attribute definition
// (with its widget XML), the request, the value and the submit listeners that write the submitted value back,
// and renders its parameters as a plain form field.
package com.garderen.as.ui.common.widgets;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.ui.common.util.session.VgnSession;
import com.garderen.as.ui.common.util.session.VgnSessionMgr;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class TransformingWidget implements IWidget, Serializable {
	protected AttributeDefinitionData _data;
	protected transient HttpServletRequest _request;
	protected Object _value;
	private final List submitEventListeners = new ArrayList();
	private boolean visible = true;
	private boolean disabled;

	public TransformingWidget(AttributeDefinitionData data) {
		_data = data;
	}

	public AttributeDefinitionData getAttributeDefinitionData() {
		return _data;
	}

	/** The widget's data document; here the widget XML of the attribute. */
	public String getData() throws AuthorizationException, ApplicationException, ValidationException {
		return _data.getWidgetData();
	}

	public String getFormName() {
		return "widget_" + _data.getName();
	}

	public HttpServletRequest getRequest() {
		return _request;
	}

	/** Takes the request and registers the submit listeners afresh. */
	public void initialize(HttpServletRequest request)
			throws ApplicationException, AuthorizationException, ValidationException {
		_request = request;
		submitEventListeners.clear();
		configureSubmitEventListener();
	}

	protected void configureSubmitEventListener() {
		addSubmitEventListener(new BasicSubmitEventListener());
	}

	public void addSubmitEventListener(BasicSubmitEventListener listener) {
		submitEventListeners.add(listener);
	}

	/** Runs each listener's submitPerformed, then each one's populateInstance. */
	public void fireSubmitEvent(WidgetSubmitEvent event)
			throws AuthorizationException, ApplicationException, ValidationException {
		for (int i = 0; i < submitEventListeners.size(); i++) {
			((BasicSubmitEventListener) submitEventListeners.get(i)).submitPerformed(event);
		}
		for (int i = 0; i < submitEventListeners.size(); i++) {
			((BasicSubmitEventListener) submitEventListeners.get(i)).populateInstance(event);
		}
		if (event.isValueSubmitted()) {
			setValue(event.getValue());
		}
	}

	public Object getValue() throws AuthorizationException, ValidationException, ApplicationException {
		return _value;
	}

	public void setValue(Object value) throws AuthorizationException, ValidationException, ApplicationException {
		_value = value;
	}

	public String getValueStr() throws AuthorizationException, ValidationException, ApplicationException {
		Object value = getValue();
		return value == null ? null : value.toString();
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean getDisabled() {
		return disabled;
	}

	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	/** The console session of the widget's request, or null. */
	protected VgnSession getSession() {
		return VgnSessionMgr.getSession(_request, false);
	}

	/** A session key of this widget: its form name followed by the suffix. */
	protected String getSessionKey(String suffix) {
		return suffix == null ? getFormName() : getFormName() + suffix;
	}

	/** Fills the parameters the widget is rendered from; head is true for the page-head part. */
	protected void initializeParameters(Map params, boolean head, Locale locale)
			throws ValidationException, AuthorizationException, ApplicationException {
		params.put("head", Boolean.valueOf(head));
		params.put("formName", getFormName());
		params.put("label", _data.getDisplayName());
		params.put("value", head ? null : getValueStr());
		params.put("visible", Boolean.valueOf(visible));
		params.put("disabled", Boolean.valueOf(disabled));
	}

	public Map getParameters(boolean head, Locale locale)
			throws ValidationException, AuthorizationException, ApplicationException {
		Map params = new HashMap();
		initializeParameters(params, head, locale);
		return params;
	}

	/** Renders the parameters: nothing for the head, else the value's form field. */
	public String transform(Map params) throws AuthorizationException, ValidationException, ApplicationException {
		if (Boolean.TRUE.equals(params.get("head"))) {
			return "";
		}
		Object value = params.get("value");
		return "<input type=\"" + (Boolean.TRUE.equals(params.get("visible")) ? "text" : "hidden") + "\" name=\""
				+ escape(params.get("formName")) + "\" value=\"" + escape(value == null ? "" : value) + "\""
				+ (Boolean.TRUE.equals(params.get("disabled")) ? " disabled" : "") + ">";
	}

	public String getHeadHtml(Locale locale) throws AuthorizationException, ValidationException, ApplicationException {
		return transform(getParameters(true, locale));
	}

	public String getBodyHtml(Locale locale) throws AuthorizationException, ValidationException, ApplicationException {
		return transform(getParameters(false, locale));
	}

	private static String escape(Object text) {
		return String.valueOf(text).replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
