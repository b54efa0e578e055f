// Stand-in for the CMS host: applies a widget-configuration page's posted fields to a widget; the base
// widget has no fields of its own, subclasses read theirs from the data map.
package com.garderen.as.ui.cm.ctm.ui.beans;

import com.garderen.as.ui.cm.ctm.shared.common.IREditException;
import com.garderen.as.ui.cm.ctm.shared.widgets.IVCMWidget;

import java.util.Enumeration;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;

public class VCMWidgetPageService {
	/** Edits the widget from the request, through editBasedOnRequest. */
	public void edit(IVCMWidget widget, HttpServletRequest request, ActionErrors errors) throws IREditException {
		editBasedOnRequest(widget, request, errors);
	}

	/** Hands the request's parameters (name to first value) to edit(widget, data, errors). */
	public void editBasedOnRequest(IVCMWidget widget, HttpServletRequest request, ActionErrors errors)
			throws IREditException {
		HashMap data = new HashMap();
		for (Enumeration names = request.getParameterNames(); names.hasMoreElements();) {
			String name = (String) names.nextElement();
			data.put(name, request.getParameter(name));
		}
		edit(widget, data, errors);
	}

	public void edit(IVCMWidget widget, HashMap data, ActionErrors errors) throws IREditException {
	}
}
