// Stand-in for the CMS host: the content-editor widget of one attribute. It keeps the attribute definition
// (with its widget XML), the request, the value and the submit listeners that write the submitted value back,
// and renders its parameters plainly: the value's form field (a select of the options its data lists), then
// each parameter the widget computed.
package com.garderen.as.ui.common.widgets;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.ui.common.util.session.VgnSession;
import com.garderen.as.ui.common.util.session.VgnSessionMgr;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

import javax.servlet.http.HttpServletRequest;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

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

	/** The parameters every widget has, which the value's form field shows. */
	private static final List BASE_PARAMETERS = Arrays.asList("head", "formName", "label", "value", "visible", "disabled");

	/**
	 * Renders the parameters: for the head, only those the widget computed for it; else the value's form field, a
	 * select when the widget's data lists options (elements with a "value" child, labelled by their "label" or
	 * "name"), then each other parameter as "name: value".
	 */
	public String transform(Map params) throws AuthorizationException, ValidationException, ApplicationException {
		Object value = params.get("value");
		String disabled = Boolean.TRUE.equals(params.get("disabled")) ? " disabled" : "";
		StringBuilder out = new StringBuilder();
		boolean head = Boolean.TRUE.equals(params.get("head"));
		// The options are read for the body only: the head part draws no field.
		NodeList values = head ? null : options();
		if (head) {
			// the head part shows only the parameters the widget computed for it
		} else if (values != null && values.getLength() > 0 && Boolean.TRUE.equals(params.get("visible"))) {
			out.append("<select name=\"").append(escape(params.get("formName"))).append("\"").append(disabled).append(">");
			for (int i = 0; i < values.getLength(); i++) {
				String option = values.item(i).getTextContent();
				Element parent = (Element) values.item(i).getParentNode();
				NodeList label = parent.getElementsByTagName("label").getLength() > 0 ? parent.getElementsByTagName("label")
						: parent.getElementsByTagName("name");
				out.append("<option value=\"").append(escape(option)).append("\"")
						.append(option.equals(value == null ? null : value.toString()) ? " selected" : "").append(">")
						.append(escape(label.getLength() > 0 ? label.item(0).getTextContent() : option)).append("</option>");
			}
			out.append("</select>");
		} else {
			out.append("<input type=\"").append(Boolean.TRUE.equals(params.get("visible")) ? "text" : "hidden")
					.append("\" name=\"").append(escape(params.get("formName"))).append("\" value=\"")
					.append(escape(value == null ? "" : value)).append("\"").append(disabled).append(">");
		}
		for (Object key : new TreeSet(params.keySet())) {
			if (!BASE_PARAMETERS.contains(key) && params.get(key) != null) {
				out.append(" <span class=\"param\">").append(escape(key)).append(": ").append(escape(params.get(key)))
						.append("</span>");
			}
		}
		return out.toString();
	}

	/** The "value" elements of the options that the widget's data lists; null when its data is no XML or its widget XML. */
	private NodeList options() throws AuthorizationException, ValidationException, ApplicationException {
		String data = getData();
		if (data == null || !data.trim().startsWith("<") || data.equals(_data.getWidgetData())) {
			return null;
		}
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader("<data>" + data.replaceFirst("^\\s*<\\?xml[^>]*>", "") + "</data>")))
					.getElementsByTagName("value");
		} catch (ParserConfigurationException | SAXException | IOException e) {
			return null;
		}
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
