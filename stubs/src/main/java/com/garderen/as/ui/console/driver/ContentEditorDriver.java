// Stand-in for the CMS host: the content editor (contentEditor.jsp?type=<content type name>&id=<item id>): a property page that holds the type, the item and each attribute's widget, shows the widgets in a form, and on POST runs their submit listeners and commits the item.
package com.garderen.as.ui.console.driver;

import com.garderen.as.client.common.AttributeData;
import com.garderen.as.client.common.RelationData;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ASException;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.ui.cm.coe.COEUtils;
import com.garderen.as.ui.cm.coe.struts.logic.ObjectEditorLogic;
import com.garderen.as.ui.cm.coe.struts.logic.WidgetManager;
import com.garderen.as.ui.common.VgnActionError;
import com.garderen.as.ui.common.property.PropertyPage;
import com.garderen.as.ui.common.property.PropertyUtils;
import com.garderen.as.ui.common.util.session.VgnSessionMgr;
import com.garderen.as.ui.common.widgets.IWidget;
import com.garderen.as.ui.common.widgets.TransformingWidget;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;

public class ContentEditorDriver {
	/** The editor page; a POST first populates the item through the widgets and, when they report no error, commits it. */
	public static String render(HttpServletRequest request) throws Exception {
		String type = request.getParameter("type");
		ContentType ctype = ContentType.findByName(type);
		if (ctype == null) {
			throw new IllegalArgumentException("No content type " + type);
		}
		String id = request.getParameter("id");
		boolean isNew = id == null || id.length() == 0;
		ActionErrors errors = new ActionErrors();
		// The editor's page: the one its form sent back, else a new one holding the type, the item and the widgets.
		PropertyPage page = PropertyUtils.getPropertyPage(request);
		String pageKey = request.getParameter("pageKey");
		if (page == null) {
			ContentInstance ci = (ContentInstance) (isNew ? ctype.newInstance()
					: ContentInstance.findByContentManagementId(new ManagedObjectVCMRef(id)));
			if (ci == null) {
				throw new IllegalArgumentException("No item " + id);
			}
			page = new PropertyPage();
			// A form whose page is gone (a new session) gets a new page under the key it sent.
			pageKey = pageKey != null ? pageKey : "contentEditor." + UUID.randomUUID();
			request.getSession().setAttribute(pageKey, page);
			page.setNewObject(isNew);
			page.setObjectId(id);
			page.setAttribute(COEUtils.CONTENT_TYPE, ctype);
			page.setAttribute(COEUtils.CONTENT_INSTANCE, ci);
			page.setAttribute(COEUtils.WIDGETS, ObjectEditorLogic.buildWidgets(ctype, errors));
		}
		request.setAttribute("formBeanName", pageKey);
		COEUtils.setupCustomJSP(request, ctype);
		request.setAttribute(COEUtils.CONTENT_INSTANCE, page.getAttribute(COEUtils.CONTENT_INSTANCE));
		VgnSessionMgr.getSession(request, true);
		ContentInstance ci = COEUtils.getContentInstance(page);
		RelationData top = ctype.getData().getTopRelation();
		IWidget[] widgets = ObjectEditorLogic.findWidgetsForRelation((WidgetManager) page.getAttribute(COEUtils.WIDGETS), top);
		ObjectEditorLogic.doInitWidgets(widgets, request, top, ci, isNew);
		StringBuilder html = new StringBuilder("<html><head>");
		html.append(ObjectEditorLogic.buildHtmlHeader(widgets, errors, request.getLocale())).append("</head><body>");
		if ("POST".equals(request.getMethod())) {
			try {
				ObjectEditorLogic.doPopulate(widgets, request, ctype, top, ci, ci, errors);
				ObjectEditorLogic.validateSubmit(widgets, top, ci, errors);
			} catch (ASException e) {
				errors.add(ASException.class.getName(), new VgnActionError(e));
			}
			if (errors.isEmpty()) {
				ci.commit();
				id = ci.getContentManagementId().getId();
				html.append("<p>Committed ").append(id).append(":</p><ul>");
				for (AttributeData ad : ci.getAttributes()) {
					Object value = ad.getValue();
					html.append("<li>").append(ad.getName()).append(" = ").append(value instanceof Date
							? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(value) : String.valueOf(value)).append("</li>");
				}
				html.append("</ul>");
			}
			for (Iterator it = errors.get(); it.hasNext();) {
				html.append("<p class=\"error\">").append(((ActionError) it.next()).getKey()).append("</p>");
			}
		}
		html.append("<form method=\"post\" action=\"contentEditor.jsp?type=").append(type)
				.append(id == null ? "" : "&amp;id=" + id).append("\">")
				.append("<input type=\"hidden\" name=\"pageKey\" value=\"").append(pageKey).append("\">");
		for (Object widget : ObjectEditorLogic.sortWidgets(widgets).values()) {
			TransformingWidget w = (TransformingWidget) widget;
			html.append("<p>").append(w.getAttributeDefinitionData().getDisplayName()).append(": ")
					.append(w.getBodyHtml(request.getLocale())).append("</p>");
		}
		return html.append("<input type=\"submit\" value=\"Save\"></form></body></html>").toString();
	}
}
