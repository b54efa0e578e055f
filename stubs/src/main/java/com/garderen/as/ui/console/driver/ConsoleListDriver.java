// Stand-in for the CMS host: the console list (console.jsp?spfSPId=<provider id>&spfLP=/<id>/...): the containers and assets of the container at that path, with their extended attributes and buttons; as the hierarchy browser (hbId, spfReturn) it sends the selection (spfSOs) back to the action that opened it.
package com.garderen.as.ui.console.driver;

import com.garderen.as.ui.spf.ButtonURLAction;
import com.garderen.as.ui.spf.ExtendedAttribute;
import com.garderen.as.ui.spf.IServiceProviderAsset;
import com.garderen.as.ui.spf.IServiceProviderContainerAsset;
import com.garderen.as.ui.spf.RequestParameters;
import com.garderen.as.ui.spf.SPFErrorCode;
import com.garderen.as.ui.spf.SPFException;
import com.garderen.as.ui.spf.ServiceProviderAuthn;
import com.garderen.as.ui.spf.ServiceProviderManager;
import com.garderen.as.ui.spf.URLAction;
import com.garderen.as.ui.serviceprovider.common.ServiceProviderCommonMsg;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.util.ResponseUtils;

public class ConsoleListDriver {
	/**
	 * The list as HTML. Inside a property sheet (a "reqParams" request attribute, whose user object the provider
	 * reads) it is a table within the page's form; else a page of its own whose form carries the selection, with the
	 * request parameters that the provider's list last had inside a page.
	 */
	public static String render(HttpServletRequest request) throws Exception {
		RequestParameters params = (RequestParameters) request.getAttribute("reqParams");
		boolean embedded = params != null;
		String spId = URLAction.getServiceProviderIdFromRequest(request);
		if (embedded) {
			// Kept for the provider's list on its own, as the actions of the page send the user back to it.
			request.getSession().setAttribute(spId + ".reqParams", params);
		} else {
			params = (RequestParameters) request.getSession().getAttribute(spId + ".reqParams");
		}
		if (params == null) {
			params = new RequestParameters();
			params.setLocale(request.getLocale());
		}
		String hbId = request.getParameter("hbId");
		// An asset selector's browser lists the user object that its action left in the session.
		Object userObject = hbId == null ? null : request.getSession().getAttribute(hbId + ".userObject");
		IServiceProviderContainerAsset container = userObject != null ? (IServiceProviderContainerAsset) userObject
				: ServiceProviderManager.create(new ServiceProviderAuthn(System.getProperty("cms.user", "")),
						params.getLocale()).getServiceProviderById(spId);
		String path = "";
		for (String id : URLAction.getPathFromRequest(request)) {
			if (path.isEmpty() && (userObject != null || id.equals("Workbench")
					|| id.equals(ServiceProviderCommonMsg.getMsgObject("21").localize(params.getLocale())))) {
				path = "/" + id;
				continue; // the console's root (the Workbench, the one the message names, or the user object's), where the provider lists its containers itself
			}
			container = container.getContainerChildById(id, params);
			if (container == null) {
				throw SPFException.getOne(SPFErrorCode.ASSET_NOT_FOUND_ERROR, ConsoleListDriver.class,
						ServiceProviderCommonMsg.getMsgObject("notFound", id), null);
			}
			path += "/" + id;
		}
		String returnPath = request.getParameter("spfReturn");
		String state = "spfSPId=" + encode(spId) + (hbId == null ? "" : "&hbId=" + encode(hbId) + "&spfReturn="
				+ encode(returnPath) + "&spfMultiselect=" + encode(request.getParameter("spfMultiselect"))
				+ "&spfContainerSelection=" + encode(request.getParameter("spfContainerSelection")));
		String selectType = "false".equals(request.getParameter("spfMultiselect")) ? "radio" : "checkbox";
		boolean containersSelectable = hbId == null || !"false".equals(request.getParameter("spfContainerSelection"));

		StringBuilder out = new StringBuilder();
		if (!embedded) {
			out.append("<html><head><title>Console</title></head><body>\n<form method=\"get\" action=\"")
					.append(h(request.getContextPath() + (hbId == null ? "/secure/console.jsp" : returnPath))).append("\">\n");
			hidden(out, "spfSPId", spId);
			hidden(out, "spfLP", path);
			hidden(out, "hbId", hbId);
		}
		out.append("<h2>").append(h(label(container, params))).append("</h2>\n");
		for (ButtonURLAction button : container.getContainerButtons(params)) {
			out.append(link(button, spfState(spId, path) + "&spfAId=" + encode(container.getId()))).append('\n');
		}
		out.append("<table border=\"1\">\n");
		for (Object child : container.getContainerChildren(params).asList()) {
			IServiceProviderAsset asset = (IServiceProviderAsset) child;
			String childPath = path + "/" + asset.getId();
			String open = "<a href=\"" + h(request.getContextPath() + "/secure/console.jsp?" + state + "&spfLP="
					+ encode(childPath)) + "\">" + h(label(asset, params)) + "</a>";
			row(out, asset, params, containersSelectable ? selectType : null, open, spfState(spId, path));
		}
		for (Object child : container.getNonContainerChildren(params).asList()) {
			row(out, (IServiceProviderAsset) child, params, selectType, null, spfState(spId, path));
		}
		out.append("</table>\n");
		if (!embedded) {
			if (hbId != null) {
				out.append("<input type=\"submit\" value=\"OK\">\n");
			}
			out.append("</form></body></html>\n");
		}
		return out.toString();
	}

	/** One row: the selector, a container's link, each extended attribute as "name: value", the buttons. */
	private static void row(StringBuilder out, IServiceProviderAsset asset, RequestParameters params, String selectType,
			String open, String spfState) throws SPFException {
		String id = asset.getId();
		out.append("<tr><td>");
		if (selectType != null) {
			out.append("<input type=\"").append(selectType).append("\" name=\"spfSOs\" value=\"").append(h(id)).append("\">");
		}
		out.append("</td>").append(open != null ? "<td>" + open + "</td>" : "");
		ExtendedAttribute[] attributes = asset.getExtendedAttributes(params);
		for (int i = 0; attributes != null && i < attributes.length; i++) {
			if (attributes[i] != null) {
				String value = attributes[i].getValue();
				out.append("<td>").append(h(attributes[i].getName())).append(": ")
						.append(attributes[i].isRawHTML() ? value : h(value)).append("</td>");
			}
		}
		out.append("<td>");
		for (ButtonURLAction button : asset.getButtons(params)) {
			out.append(link(button, spfState + "&spfAId=" + encode(id))).append(' ');
		}
		out.append("</td></tr>\n");
	}

	/** A button as a link: a script action as it is, else its URL with the list's state and the asset's id. */
	private static String link(ButtonURLAction button, String query) {
		String action = button.getAction();
		if (!action.startsWith("javascript:")) {
			action += (action.indexOf('?') < 0 ? "?" : "&") + query;
		}
		return "<a href=\"" + h(action) + "\">" + h(button.getName()) + "</a>";
	}

	private static String label(IServiceProviderAsset asset, RequestParameters params) throws SPFException {
		ExtendedAttribute label = asset.getLabelAttribute(params);
		return label == null ? asset.getId() : label.getValue();
	}

	private static String spfState(String spId, String path) {
		return "spfSPId=" + encode(spId) + "&spfLP=" + encode(path);
	}

	private static void hidden(StringBuilder out, String name, String value) {
		if (value != null) {
			out.append("<input type=\"hidden\" name=\"").append(name).append("\" value=\"").append(h(value)).append("\">\n");
		}
	}

	static String encode(String value) {
		return value == null ? "" : URLEncoder.encode(value, StandardCharsets.UTF_8);
	}

	static String h(String value) {
		return value == null ? "" : ResponseUtils.filter(value);
	}
}
