package com.garderen.as.ui.cm.multicoe;

import com.garderen.as.ui.cm.multicoe.userobject.MultiCOEUserObject;
import com.garderen.as.ui.common.property.PropertyPage;
import com.garderen.as.ui.console.driver.DriverRequest;
import com.garderen.as.ui.console.driver.PropertyPageDriver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.Globals;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.config.impl.ModuleConfigImpl;

/** A property page of the multi-item editor, opened and submitted through the property page driver. */
public class MultiCOEPage {
	public final PropertyPage page;
	private final String key;
	/** The forward of the last request, and the errors it showed ("" when none). */
	public String forward;
	public String errors = "";

	/** Opens the page for the request's parameters (spfAId, page, ...). */
	public MultiCOEPage(String... parameters) throws Exception {
		HttpServletRequest request = run(DriverRequest.of("GET", parameters));
		page = PropertyPageDriver.getPage(request);
		key = (String) request.getAttribute("formBeanName");
	}

	/** Submits the page's form with these parameters. */
	public MultiCOEPage submit(String... parameters) throws Exception {
		List<String> all = new ArrayList<String>(Arrays.asList("pageKey", key));
		all.addAll(Arrays.asList(parameters));
		HttpServletRequest request = DriverRequest.of("POST", all.toArray(new String[0]));
		request.setAttribute(key, page);
		run(request);
		return this;
	}

	/** The user object of the page's first multi-item sheet. */
	public MultiCOEUserObject userObject() {
		return MultiCOEUtils.getMultiCOEUserObjects(page)[0];
	}

	private HttpServletRequest run(HttpServletRequest request) throws Exception {
		ActionMapping mapping = new ActionMapping();
		mapping.setModuleConfig(new ModuleConfigImpl(""));
		mapping.setInput("/secure/properties.jsp");
		mapping.addForwardConfig(new ActionForward("windowClose", "/secure/common/windowClose.jsp", false));
		forward = new PropertyPageDriver().execute(mapping, null, request, null).getName();
		ActionMessages messages = (ActionMessages) request.getAttribute(Globals.ERROR_KEY);
		errors = messages == null ? "" : ((ActionMessage) messages.get().next()).getKey();
		return request;
	}
}
