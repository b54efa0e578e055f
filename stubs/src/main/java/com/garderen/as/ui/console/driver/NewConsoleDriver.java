// Stand-in for the CMS host: the new-console API (api.jsp?action=<name or class>&method=<name>&..., or editor=<name or class>&method=load|save&id=..): calls the action method or editor registered in cms-ui-ext.properties and answers its data map as JSON.
package com.garderen.as.ui.console.driver;

import com.garderen.ui.core.action.Method;
import com.garderen.ui.core.editor.AbstractEditor;
import com.garderen.ui.core.logic.LogicFactory;
import com.garderen.ui.core.request.Request;
import com.garderen.ui.service.Service;
import com.garderen.ui.service.request.RequestService;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

public class NewConsoleDriver {
	public static String handle(HttpServletRequest httpRequest) throws Exception {
		Map<String, String> attributes = new HashMap<String, String>();
		for (Enumeration names = httpRequest.getParameterNames(); names.hasMoreElements();) {
			String name = (String) names.nextElement();
			attributes.put(name, httpRequest.getParameter(name));
		}
		// The theme's templates: the names that the host setting ui.theme.templates lists.
		String templates = LogicFactory.getSetting("theme.templates");
		Request request = new Request(attributes, httpRequest.getLocale(), new Service(new RequestService(httpRequest),
				templates == null ? Collections.<String>emptySet() : new HashSet<String>(Arrays.asList(templates.split("\\s*,\\s*")))));
		Method method = new Method(httpRequest.getParameter("method"));
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		String editorName = httpRequest.getParameter("editor");
		if (editorName != null) {
			AbstractEditor editor = (AbstractEditor) registered("editor", editorName);
			boolean save = "save".equals(method.getName());
			if (!(save ? editor.isSaveAuthorized(request) : editor.isLoadAuthorized(request))) {
				throw new SecurityException("Not authorized to " + method.getName() + " with " + editorName);
			}
			if (save) {
				editor.save(request.getAttribute("id"), request, method, data);
			} else {
				editor.load(request.getAttribute("id"), request, method, data, "true".equals(request.getAttribute("readOnly")));
			}
		} else {
			Object action = registered("action", httpRequest.getParameter("action"));
			try {
				action.getClass().getMethod(method.getName(), Request.class, Method.class, Map.class).invoke(action, request, method, data);
			} catch (InvocationTargetException e) {
				throw (Exception) e.getCause();
			}
		}
		return new JSONObject(data).toString();
	}

	/** A new instance of the class registered as "kind.name", or of a registered class named in full. */
	private static Object registered(String kind, String name) throws IOException, ReflectiveOperationException {
		Properties registry = new Properties();
		try (InputStream in = NewConsoleDriver.class.getResourceAsStream("/cms-ui-ext.properties")) {
			registry.load(in);
		}
		String className = registry.getProperty(kind + "." + name, registry.containsValue(name) ? name : null);
		if (className == null) {
			throw new IllegalArgumentException("No " + kind + " " + name + " is registered");
		}
		return Class.forName(className).getDeclaredConstructor().newInstance();
	}
}
