// Stand-in for the CMS host: the new-console service of a request: the HTTP request and the theme's template names.
package com.garderen.ui.service;

import com.garderen.ui.service.request.RequestService;

import java.util.Set;

public class Service {
	private final RequestService request;
	private final Set<String> templates;

	public Service(RequestService request, Set<String> templates) {
		this.request = request;
		this.templates = templates;
	}

	public RequestService getRequest() {
		return request;
	}

	public Set<String> getTemplates() {
		return templates;
	}
}
