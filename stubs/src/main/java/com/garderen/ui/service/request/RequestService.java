// Stand-in for the CMS host: the HTTP side of a new-console request.
package com.garderen.ui.service.request;

import javax.servlet.http.HttpServletRequest;

public class RequestService {
	private final HttpServletRequest request;

	public RequestService(HttpServletRequest request) {
		this.request = request;
	}

	public String getScheme() {
		return request.getScheme();
	}

	public String getServerName() {
		return request.getServerName();
	}

	public int getServerPort() {
		return request.getServerPort();
	}
}
