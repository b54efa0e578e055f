package com.garderen.otm;

import com.garderen.as.ui.cm.ctm.shared.widgets.VCMWidget;
import com.garderen.as.ui.common.property.PropertyPage;
import com.garderen.as.ui.common.property.PropertyUtils;
import com.garderen.as.ui.console.driver.PropertyPageDriver;
import com.garderen.otm.struts.action.CMAWidgetAction;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.struts.Globals;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.config.impl.ModuleConfigImpl;
import org.apache.struts.util.RequestUtils;

/** One console session: its property page (through the property page driver) and the Struts actions it calls. */
public class OTMConsole {
	private final Map<String, Object> session = new HashMap<String, Object>();
	private String pageKey;
	/** The last request, and the errors that it saved ("" when none). */
	public HttpServletRequest lastRequest;
	public String errors = "";

	/** A request of this session; a name given more than once has all those values. */
	public HttpServletRequest request(String... namesAndValues) {
		Map<String, List<String>> parameters = new LinkedHashMap<String, List<String>>();
		for (int i = 0; i < namesAndValues.length; i += 2) {
			parameters.computeIfAbsent(namesAndValues[i], k -> new ArrayList<String>()).add(namesAndValues[i + 1]);
		}
		Map<String, Object> attributes = new HashMap<String, Object>();
		HttpSession httpSession = (HttpSession) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] {HttpSession.class}, (proxy, m, args) -> m.getName().equals("getAttribute") ? session.get(args[0])
						: m.getName().equals("setAttribute") ? session.put((String) args[0], args[1])
						: m.getName().equals("removeAttribute") ? session.remove(args[0]) : null);
		return (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] {HttpServletRequest.class}, (proxy, m, args) -> {
					List<String> values = args != null && args.length == 1 ? parameters.get(args[0]) : null;
					switch (m.getName()) {
					case "getMethod": return "POST";
					case "getParameter": return values == null ? null : values.get(0);
					case "getParameterValues": return values == null ? null : values.toArray(new String[0]);
					case "getParameterNames": return Collections.enumeration(parameters.keySet());
					case "getAttribute": return attributes.get(args[0]);
					case "setAttribute": return attributes.put((String) args[0], args[1]);
					case "removeAttribute": return attributes.remove(args[0]);
					case "getSession": return httpSession;
					case "getContextPath": return "";
					case "getLocale": return Locale.US;
					default: return m.getReturnType() == boolean.class ? Boolean.FALSE : m.getReturnType() == int.class ? Integer.valueOf(0) : null;
					}
				});
	}

	/** Opens the property page of the object (or the one that "page" names); returns it. */
	public PropertyPage open(String objectId, String... pageName) throws Exception {
		HttpServletRequest request = pageName.length == 0 ? request("spfAId", objectId) : request("spfAId", objectId, "page", pageName[0]);
		run(new PropertyPageDriver(), null, request);
		pageKey = (String) request.getAttribute("formBeanName");
		return page();
	}

	public PropertyPage page() {
		return (PropertyPage) session.get(pageKey);
	}

	/** Submits the page's form; returns the forward's name, null when the page is shown again. */
	public String submit(String... namesAndValues) throws Exception {
		return run(new PropertyPageDriver(), null, pageRequest(namesAndValues)).getName();
	}

	/** Runs the action, its form populated from the request as Struts does; forwards are named by their paths. */
	public ActionForward run(Action action, ActionForm form, HttpServletRequest request, String... forwards) throws Exception {
		ActionMapping mapping = new ActionMapping();
		mapping.setModuleConfig(new ModuleConfigImpl(""));
		mapping.setInput("/secure/properties.jsp");
		mapping.addForwardConfig(new ActionForward("windowClose", "/secure/common/windowClose.jsp", false));
		for (String forward : forwards) {
			mapping.addForwardConfig(new ActionForward(forward, forward, false));
		}
		if (form != null) {
			RequestUtils.populate(form, request);
		}
		lastRequest = request;
		ActionForward forward = action.execute(mapping, form, request, null);
		ActionMessages messages = (ActionMessages) request.getAttribute(Globals.ERROR_KEY);
		errors = messages == null || messages.isEmpty() ? "" : ((ActionMessage) messages.get().next()).getKey();
		return forward;
	}

	/** Runs the widget editor's command on this page; the editor page hands the shown widget's page service on, as the view does. */
	public String widgetCommand(String... parameters) throws Exception {
		HttpServletRequest request = pageRequest(parameters);
		String forward = run(new CMAWidgetAction(), null, request, "Open", "/secure/widgets/widgetEditor.jsp").getName();
		VCMWidget widget = (VCMWidget) PropertyUtils.getAttribute(request, pageKey, "SelectedWidget");
		PropertyUtils.setAttribute(request, pageKey, "WidgetServiceObject", widget.getWidgetPageService());
		return forward;
	}

	/** The request's parameters with this page's key first. */
	public HttpServletRequest pageRequest(String... namesAndValues) {
		List<String> all = new ArrayList<String>(List.of("pageKey", pageKey));
		all.addAll(List.of(namesAndValues));
		return request(all.toArray(new String[0]));
	}
}
