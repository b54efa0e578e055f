// Stand-in for the CMS host: a new-console request: its attributes (request parameters), locale and service.
package com.garderen.ui.core.request;

import com.garderen.ui.service.Service;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Request {
	private final Map<String, String> attributes;
	private final Locale locale;
	private final Service service;

	public Request(Map<String, String> attributes, Locale locale, Service service) {
		this.attributes = new HashMap<String, String>(attributes);
		this.locale = locale;
		this.service = service;
	}

	public String getAttribute(String name) {
		return attributes.get(name);
	}

	public void setAttribute(String name, String value) {
		attributes.put(name, value);
	}

	public boolean hasAttribute(String name) {
		return attributes.containsKey(name);
	}

	public Locale getLocale() {
		return locale;
	}

	public Service getService() {
		return service;
	}
}
