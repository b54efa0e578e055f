// Stand-in for the CMS host: the content editor (contentEditor.jsp?type=<content type name>&id=<item id>): a property page that holds the type, the item, each attribute's widget and the channels sheet, shows the widgets in a form and the relations' rows through the configured translator, on POST runs the widgets' submit listeners and commits the item, and records an opened or saved item in the user's recent content.
package com.garderen.as.ui.console.driver;

import com.garderen.as.client.common.AttributeData;
import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.RelationData;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ASException;
import com.garderen.as.client.javabean.AttributedObject;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.common.prefs.VgnPreferencesFactory;
import com.garderen.as.config.ConfigUtil;
import com.garderen.as.ui.cm.coe.COEUtils;
import com.garderen.as.ui.cm.coe.struts.form.ChannelSheet;
import com.garderen.as.ui.cm.coe.struts.logic.ObjectEditorLogic;
import com.garderen.as.ui.cm.coe.struts.logic.WidgetManager;
import com.garderen.as.ui.common.VgnActionError;
import com.garderen.as.ui.common.property.PropertyPage;
import com.garderen.as.ui.common.property.PropertySheet;
import com.garderen.as.ui.common.property.PropertyUtils;
import com.garderen.as.ui.common.util.session.VgnSessionMgr;
import com.garderen.as.ui.common.widgets.IWidget;
import com.garderen.as.ui.common.widgets.TransformingWidget;
import com.garderen.wcm.widgets.translator.ITranslator;
import com.garderen.wcm.widgets.translator.RelatorKeyTranslatorImpl;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.prefs.Preferences;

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
			page.setSheets(new PropertySheet[] {new ChannelSheet()});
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
		if (id != null && id.length() > 0) {
			recordRecent(id);
		}
		html.append("<form method=\"post\" action=\"contentEditor.jsp?type=").append(type)
				.append(id == null ? "" : "&amp;id=" + id).append("\">")
				.append("<input type=\"hidden\" name=\"pageKey\" value=\"").append(pageKey).append("\">");
		for (Object widget : ObjectEditorLogic.sortWidgets(widgets).values()) {
			TransformingWidget w = (TransformingWidget) widget;
			html.append("<p>").append(w.getAttributeDefinitionData().getDisplayName()).append(": ")
					.append(w.getBodyHtml(request.getLocale())).append("</p>");
		}
		relationRows(html, top, ci);
		return html.append("<input type=\"submit\" value=\"Save\"></form></body></html>").toString();
	}

	/** Each child relation's rows as a table, headers and values shown through the translator that the setting "contentEditor.translator" names. */
	private static void relationRows(StringBuilder html, RelationData top, ContentInstance ci) throws Exception {
		String translatorClass = ConfigUtil.getSetting("contentEditor.translator");
		ITranslator translator = (ITranslator) Class.forName(translatorClass == null ? RelatorKeyTranslatorImpl.class.getName()
				: translatorClass).getDeclaredConstructor().newInstance();
		for (RelationData relation : top.getChildren()) {
			html.append("<table class=\"relation\" title=\"").append(ConsoleListDriver.h(relation.getName())).append("\"><tr>");
			for (AttributeDefinitionData add : relation.getAttributeDefinition()) {
				html.append("<th>").append(ConsoleListDriver.h(translator.translateHeader(add, add.getDisplayName()))).append("</th>");
			}
			html.append("</tr>");
			for (AttributedObject row : ci.getRelations(relation.getName())) {
				html.append("<tr>");
				for (AttributeDefinitionData add : relation.getAttributeDefinition()) {
					Object value = row.getAttributeValue(add.getName());
					html.append("<td>").append(ConsoleListDriver.h(translator.translateValue(add, value == null ? null : value.toString())))
							.append("</td>");
				}
				html.append("</tr>");
			}
			html.append("</table>");
		}
	}

	/** Puts the item first in the user's recent content (the preference "recentContent": item ids, most recent first, at most 100). */
	private static void recordRecent(String id) {
		Preferences preferences = new VgnPreferencesFactory().userRoot();
		List<String> ids = new ArrayList<String>(Arrays.asList(preferences.get("recentContent", "").split(",")));
		ids.removeAll(Arrays.asList(id, ""));
		ids.add(0, id);
		preferences.put("recentContent", String.join(",", ids.subList(0, Math.min(ids.size(), 100))));
	}
}
