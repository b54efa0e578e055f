// Stand-in for the CMS host: helpers of the widget library (empty checks, exceptions, widget XML
// elements, configuration-page validation, reading a URI's content).
package com.garderen.wcm.util.widgets;

import com.garderen.as.client.exception.ASErrorCode;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.javabean.IAttributedObject;
import com.garderen.as.ui.cm.ctm.shared.features.VCMFeatureException;
import com.garderen.as.ui.cm.ctm.shared.widgets.IVCMWidget;
import com.garderen.as.ui.cm.ctm.ui.beans.CtmBeansMsg;
import com.garderen.as.ui.common.VgnActionError;
import com.garderen.util.CustomerMsg;
import com.garderen.util.MsgObject;
import com.garderen.wcm.util.StringUtility;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

import org.apache.struts.action.ActionErrors;
import org.w3c.dom.Node;

public class WidgetUtils {
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean isEmpty(Object o) {
		return o == null;
	}

	public static ApplicationException getApplicationException(Object source, MsgObject mo, Throwable cause) {
		return ApplicationException.getOne(source, mo, cause);
	}

	public static ApplicationException getApplicationException(ASErrorCode code, Object source, MsgObject mo, Throwable cause) {
		return ApplicationException.getOne(code, source, mo, cause);
	}

	public static MsgObject getWrongWidgetMsgObject(IVCMWidget widget, Class expected) {
		return CtmBeansMsg.getMsgObject("16", widget == null ? null : widget.getClass().getName(), expected.getName());
	}

	/** The attribute names and values of an object, for log lines. */
	public static String AOtoString(IAttributedObject ao) {
		if (ao == null) {
			return "null";
		}
		StringBuilder sb = new StringBuilder(ao.getClass().getSimpleName()).append('{');
		try {
			String[] names = ao.getAttributeNames();
			for (int i = 0; i < names.length; i++) {
				sb.append(i == 0 ? "" : ", ").append(names[i]).append('=').append(ao.getAttributeValue(names[i]));
			}
		} catch (ApplicationException e) {
			sb.append(e.getMessage());
		}
		return sb.append('}').toString();
	}

	/** The text at an absolute URI (file:, http: ...) or at a file path, read as UTF-8. */
	public static String readContentByURI(String uri) {
		try {
			URI u = new URI(uri.trim());
			if (!u.isAbsolute()) {
				return new String(Files.readAllBytes(Paths.get(uri.trim())), StandardCharsets.UTF_8);
			}
			try (InputStream in = u.toURL().openStream()) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		} catch (URISyntaxException e) {
			throw new IllegalArgumentException(uri, e);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static String mkXmlNode(String name, String value) {
		return "<" + name + ">" + (value == null ? "" : StringUtility.escapeHTML(value)) + "</" + name + ">";
	}

	/**
	 * If the node is the element named nodeName, calls widget.setterName(String) with its text, or
	 * with defaultValue when it has none.
	 */
	public static void buildNodeSetter(Object widget, String nodeName, Node node, String setterName, String defaultValue)
			throws VCMFeatureException {
		if (node.getNodeType() != Node.ELEMENT_NODE || !node.getNodeName().equals(nodeName)) {
			return;
		}
		String text = node.getTextContent();
		try {
			widget.getClass().getMethod(setterName, String.class).invoke(widget, isEmpty(text) ? defaultValue : text);
		} catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
			throw new VCMFeatureException(widget, CustomerMsg.getMsgObject("Cannot set " + nodeName + " through " + setterName + ": " + e));
		}
	}

	public static void addValidationError(ActionErrors errors, String message) {
		errors.add("com.garderen.as.client.exception.ValidationException", new VgnActionError(CustomerMsg.getMsgObject(message)));
	}

	/** The trimmed URI; a value that is not a URI is kept and reported. */
	public static String validateUri(String label, String uri, ActionErrors errors) {
		if (isEmpty(uri)) {
			return uri;
		}
		uri = uri.trim();
		try {
			new URI(uri);
		} catch (URISyntaxException e) {
			addValidationError(errors, label + " is not a valid URI: " + uri);
		}
		return uri;
	}

	/** The value if it is a positive integer, else defaultValue (reported when the value was given). */
	public static String validPosIntegerValue(String value, String defaultValue, String label, ActionErrors errors) {
		if (isEmpty(value) || value.trim().length() == 0) {
			return defaultValue;
		}
		try {
			if (Integer.parseInt(value.trim()) > 0) {
				return value.trim();
			}
		} catch (NumberFormatException e) {
			// reported below
		}
		addValidationError(errors, label + " must be a positive integer: " + value);
		return defaultValue;
	}

	public static String buildQueryString(Properties params) {
		StringBuilder sb = new StringBuilder();
		try {
			for (String name : params.stringPropertyNames()) {
				sb.append(sb.length() == 0 ? "" : "&").append(URLEncoder.encode(name, "UTF-8")).append('=')
						.append(URLEncoder.encode(params.getProperty(name), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}
}
