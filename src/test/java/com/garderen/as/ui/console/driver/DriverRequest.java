/*
 * Builds HttpServletRequest objects as dynamic proxies over plain maps, so tests can call Struts
 * actions and drivers without a servlet container. The request answers method, parameters,
 * attributes, session and locale. Its session is a second proxy with its own attribute map.
 */
package com.garderen.as.ui.console.driver;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/** Requests to the host drivers, as the tests make them. */
public class DriverRequest {
	/** A request: method, parameters, attributes and a session, in the US locale. */
	public static HttpServletRequest of(String method, String... namesAndValues) {
		// The arguments after the method alternate name then value. A repeated name keeps its
		// first position but its last value, and a null value, as the viewer test passes, is
		// stored and returned as null.
		Map<String, String> parameters = new LinkedHashMap<String, String>();
		for (int i = 0; i < namesAndValues.length; i += 2) {
			parameters.put(namesAndValues[i], namesAndValues[i + 1]);
		}
		Map<String, Object> attributes = new HashMap<String, Object>();
		Map<String, Object> sessionAttributes = new HashMap<String, Object>();
		// The session answers getAttribute and setAttribute from its own map. Every other session
		// method gets null.
		HttpSession session = (HttpSession) Proxy.newProxyInstance(DriverRequest.class.getClassLoader(),
				new Class[] {HttpSession.class}, (proxy, m, args) -> m.getName().equals("getAttribute")
						? sessionAttributes.get(args[0]) : m.getName().equals("setAttribute") ? sessionAttributes.put((String) args[0], args[1]) : null);
		// Each call builds fresh maps, so two requests never share parameters, attributes or a
		// session.
		return (HttpServletRequest) Proxy.newProxyInstance(DriverRequest.class.getClassLoader(),
				new Class[] {HttpServletRequest.class}, (proxy, m, args) -> {
					switch (m.getName()) {
					case "getMethod": return method;
					case "getParameter": return parameters.get(args[0]);
					case "getParameterNames": return Collections.enumeration(parameters.keySet());
					case "getAttribute": return attributes.get(args[0]);
					case "setAttribute": return attributes.put((String) args[0], args[1]);
					case "getSession": return session;
					case "getLocale": return Locale.US;
					// Unlisted methods return false for a boolean result, zero for an int result
					// and null for anything else.
					default: return m.getReturnType() == boolean.class ? Boolean.FALSE : m.getReturnType() == int.class ? Integer.valueOf(0) : null;
					}
				});
	}
}
