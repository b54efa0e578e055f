// Stand-in for the CMS host: the templating request context: the request with its vgnextoid/vgnextchannel, session and page context.
package com.garderen.ext.templating.util;

import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.Channel;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.ext.templating.link.RequestContextModifier;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.PageContext;

public class RequestContext {
	private final HttpServletRequest request;
	private final PageContext pageContext;

	/** Runs the modifier named by the setting requestcontext.modifier, as the engine does for each request. */
	public RequestContext(HttpServletRequest request, PageContext pageContext) throws ApplicationException {
		this.request = request;
		this.pageContext = pageContext;
		RequestContextModifier modifier = (RequestContextModifier) SysUtil.getImplInstance("requestcontext.modifier", null);
		if (modifier != null) {
			modifier.populate(this);
		}
	}

	public HttpServletRequest getRequest() {
		return request;
	}

	public PageContext getPageContext() {
		return pageContext;
	}

	public Locale getLocale() {
		return request.getLocale();
	}

	public String getParameter(String name) {
		return request.getParameter(name);
	}

	public Object getSessionVariable(String name) {
		return request.getSession(true).getAttribute(name);
	}

	public void setSessionVariable(String name, Object value) {
		request.getSession(true).setAttribute(name, value);
	}

	/** The channel set on the request (attribute, else parameter vgnextchannel), else vgnextoid when it is a channel; null without one. */
	public Channel getRequestedChannel() throws ApplicationException {
		Object id = request.getAttribute("vgnextchannel");
		if (id == null) {
			id = request.getParameter("vgnextchannel");
		}
		if (id == null) {
			id = request.getParameter("vgnextoid");
		}
		ManagedObject mo;
		try {
			mo = id == null ? null : ManagedObject.findByContentManagementId(new ManagedObjectVCMRef(id.toString()));
		} catch (ValidationException e) {
			throw ApplicationException.getOne(this, e);
		}
		return mo instanceof Channel ? (Channel) mo : null;
	}
}
