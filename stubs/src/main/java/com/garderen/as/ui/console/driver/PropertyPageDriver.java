// Stand-in for the CMS host: the property page (properties.do / cmaViewer.do?spfAId=<id>[&page=<name>]): builds the page registered in cms-property-pages.xml for the object and runs its sheets, button commands and persistor.
package com.garderen.as.ui.console.driver;

import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.client.javabean.ObjectType;
import com.garderen.as.client.javabean.Site;
import com.garderen.as.ui.cm.coe.COEUtils;
import com.garderen.as.ui.common.VgnActionError;
import com.garderen.as.ui.common.property.BasePropertySheet;
import com.garderen.as.ui.common.property.PPFException;
import com.garderen.as.ui.common.property.PersistorResult;
import com.garderen.as.ui.common.property.PropertyPage;
import com.garderen.as.ui.common.property.PropertyPageButton;
import com.garderen.as.ui.common.property.PropertySheet;
import com.garderen.as.ui.common.property.PropertySheetPersistor;
import com.garderen.as.ui.common.property.PropertyUtils;
import com.garderen.as.ui.common.property.commands.PopupCommand;
import com.garderen.as.ui.common.property.commands.RefreshCommand;
import com.garderen.as.ui.common.property.events.ButtonCommandEvent;
import com.garderen.as.ui.common.property.events.ISubmitEventNotifier;
import com.garderen.as.ui.common.property.events.SubmitEventNotifier;
import com.garderen.as.ui.common.util.session.VgnSessionMgr;
import com.garderen.as.ui.spf.URLAction;
import com.garderen.util.VgnException;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PropertyPageDriver extends Action {
	private static final String VIEWS = PropertyPageDriver.class.getName() + ".views";
	private static final String PERSISTOR = PropertyPageDriver.class.getName() + ".persistor";

	/**
	 * Without a "pageKey" parameter: a new page for the object, through doPreInit, doLoad (once) and doInit (each time
	 * it is shown), shown by the mapping's input. With one (the page's form): doPopulate of the shown sheet, a switch of sheet ("sheet"), the
	 * command of the button named by "cmd"; when the command closes the page, it leaves the shown sheet and the persistor saves it.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		ActionErrors errors = new ActionErrors();
		PropertyPage page = PropertyUtils.getPropertyPage(request);
		ActionForward forward = mapping.getInputForward();
		try {
			if (page == null) {
				page = open(mapping, request, errors);
			} else {
				request.setAttribute("formBeanName", request.getParameter("pageKey"));
				forward = submit(mapping, page, request, response, errors);
			}
		} catch (VgnException e) {
			errors.add(e.getClass().getName(), new VgnActionError(e));
		}
		if (!errors.isEmpty()) {
			saveErrors(request, errors);
		}
		return forward;
	}

	/** Called on a new page before its sheets are made; the host's viewers set the page up here. */
	public void initialize(PropertyPage pp, HttpServletRequest request) throws PPFException {
	}

	private PropertyPage open(ActionMapping mapping, HttpServletRequest request, ActionErrors errors) throws Exception {
		PropertyPage page = new PropertyPage();
		String pageKey = "propertyPage." + UUID.randomUUID();
		request.getSession().setAttribute(pageKey, page);
		request.setAttribute("formBeanName", pageKey);
		String id = URLAction.getSelectedIdFromRequest(request);
		page.setNewObject(id == null || id.length() == 0);
		page.setObjectId(id);
		initialize(page, request);
		// The console session that the host's console holds for its pages and their pop-ups.
		VgnSessionMgr.getSession(request, true);
		// The host's site editor keeps the edited site on its page.
		ManagedObject mo = page.isNewObject() ? null : ManagedObject.findByContentManagementId(new ManagedObjectVCMRef(id));
		if (mo instanceof Site) {
			page.setAttribute("VgnSite", mo);
		}
		if (page.getSubmitEventNotifier() == null) {
			page.setSubmitEventNotifier(new SubmitEventNotifier(request));
		}
		Element definition = definition(request, page);
		List<Element> sheetElements = children(definition, "sheet");
		PropertySheet[] sheets = new PropertySheet[sheetElements.size()];
		String[] views = new String[sheets.length];
		for (int i = 0; i < sheets.length; i++) {
			Element e = sheetElements.get(i);
			sheets[i] = (PropertySheet) create(e.getAttribute("class"));
			sheets[i].setTitle(e.getAttribute("title"));
			sheets[i].setScripts(e.hasAttribute("scripts") ? e.getAttribute("scripts").split(",") : null);
			views[i] = e.hasAttribute("view") ? e.getAttribute("view").replace("{objectId}", String.valueOf(id))
					.replace("{pageKey}", pageKey) : null;
		}
		page.setSheets(sheets);
		page.setAttribute(VIEWS, views);
		for (Element e : children(definition, "button")) {
			page.getButtonList().add(new PropertyPageButton(e.getAttribute("command"), e.getAttribute("label"),
					(RefreshCommand) create(e.getAttribute("class"))));
		}
		for (Element e : children(definition, "persistor")) {
			page.setAttribute(PERSISTOR, create(e.getAttribute("class")));
		}
		for (String step : new String[] { "doPreInit", "doLoad", "doInit" }) {
			for (int i = 0; i < sheets.length && errors.isEmpty(); i++) {
				if (step.equals("doPreInit")) {
					sheets[i].doPreInit(mapping, page, request, errors);
				} else if (step.equals("doInit")) {
					sheets[i].doInit(mapping, page, request, errors);
				} else {
					sheets[i].doLoad(mapping, page, request, errors);
				}
			}
			if (!errors.isEmpty()) {
				break;
			}
			notifyButtons(step, page, request);
		}
		return page;
	}

	private ActionForward submit(ActionMapping mapping, PropertyPage page, HttpServletRequest request,
			HttpServletResponse response, ActionErrors errors) throws Exception {
		PropertySheet shown = page.getSelectedSheet();
		shown.doPopulate(page, request, errors);
		String sheet = request.getParameter("sheet");
		if (sheet != null && Integer.parseInt(sheet) != page.getSelectedSheetIndex()) {
			shown.doSwitchFrom(mapping, page, request, response, errors);
			page.setSelectedSheetIndex(Integer.parseInt(sheet));
			page.getSelectedSheet().doSwitchTo(mapping, page, request, response, errors);
		}
		String cmd = request.getParameter("cmd");
		page.setCmd(cmd);
		ActionForward forward = mapping.getInputForward();
		if (cmd != null && cmd.length() > 0 && errors.isEmpty()) {
			PropertyPageButton button = button(page, cmd);
			if (button == null) {
				errors.add(cmd, new ActionError("No button runs " + cmd));
				return forward;
			}
			notifyButtons(cmd, page, request);
			forward = button.getHandler().handle(cmd, mapping, page, request, response, errors);
		}
		if (forward != null && "windowClose".equals(forward.getName()) && errors.isEmpty()) {
			// The closing page leaves its shown sheet, then its persistor saves it.
			page.getSelectedSheet().doSwitchFrom(mapping, page, request, response, errors);
			PropertySheetPersistor persistor = (PropertySheetPersistor) page.getAttribute(PERSISTOR);
			PersistorResult result = persistor == null ? new PersistorResult()
					: persistor.doCommit(page, errors, request, new PersistorResult());
			ISubmitEventNotifier notifier = page.getSubmitEventNotifier();
			if (errors.isEmpty() && notifier != null) {
				notifier.dispatchSubmitEvent(notifier.getSubmitEvent(page.getBaseObject(),
						result.getObjectId() != null ? result.getObjectId() : page.getObjectId(), cmd, page.isNewObject()));
			}
			if (errors.isEmpty()) {
				request.setAttribute(request.getParameter("pageKey"), page);
				request.getSession().removeAttribute(request.getParameter("pageKey"));
				return forward;
			}
			forward = mapping.getInputForward();
		}
		// The page is shown again: its sheet sets up this request's state anew.
		page.getSelectedSheet().doInit(mapping, page, request, errors);
		return forward;
	}

	private static void notifyButtons(String commandId, PropertyPage page, HttpServletRequest request)
			throws VgnException {
		for (Iterator it = page.getButtonList().iterator(); it.hasNext();) {
			PropertyPageButton button = (PropertyPageButton) it.next();
			button.getHandler().listen(new ButtonCommandEvent(commandId, page, button, request));
		}
	}

	private static PropertyPageButton button(PropertyPage page, String command) {
		for (Iterator it = page.getButtonList().iterator(); it.hasNext();) {
			PropertyPageButton button = (PropertyPageButton) it.next();
			if (button.getCommand().equals(command)) {
				return button;
			}
		}
		return null;
	}

	/**
	 * The page named by the "page" parameter, else the first whose "types" name the object's type (a created item's
	 * type) or the provider ("spfSPId"), else the first for any ("*").
	 */
	private static Element definition(HttpServletRequest request, PropertyPage page) throws Exception {
		String name = request.getParameter("page");
		String type = null;
		ObjectType created = (ObjectType) request.getAttribute(COEUtils.CONTENT_TYPE);
		if (name == null && created != null) {
			type = created.getName(); // a new item that the in-context creator made
		} else if (name == null && !page.isNewObject() && page.getObjectId().length() == 40) {
			ManagedObject mo = ManagedObject.findByContentManagementId(new ManagedObjectVCMRef(page.getObjectId()));
			type = mo == null ? null : mo.getObjectType().getName();
		}
		String provider = URLAction.getServiceProviderIdFromRequest(request);
		Element root;
		try (InputStream in = PropertyPageDriver.class.getResourceAsStream("/cms-property-pages.xml")) {
			root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
		}
		for (String any : new String[] { null, "*" }) {
			for (Element e : children(root, "page")) {
				List<String> types = Arrays.asList(e.getAttribute("types").split("\\s+"));
				if (name != null ? name.equals(e.getAttribute("name"))
						: types.contains(type) || types.contains(provider) || types.contains(any)) {
					return e;
				}
			}
		}
		throw new IllegalArgumentException("No property page is registered for " + (name != null ? name : type));
	}

	private static List<Element> children(Element parent, String tag) {
		List<Element> list = new ArrayList<Element>();
		NodeList nodes = parent.getElementsByTagName(tag);
		for (int i = 0; i < nodes.getLength(); i++) {
			list.add((Element) nodes.item(i));
		}
		return list;
	}

	private static Object create(String className) throws ReflectiveOperationException {
		return Class.forName(className).getDeclaredConstructor().newInstance();
	}

	/** The page of this request: the one it opened, or the one its form sent. */
	public static PropertyPage getPage(HttpServletRequest request) {
		return PropertyUtils.getPropertyPage(request);
	}

	/** The view of the shown sheet, with its query; null when the page shows the sheet's properties itself. */
	public static String getSheetView(HttpServletRequest request) {
		if (request.getAttribute("ui.cm.coe.CustomJSPPath") != null) {
			// A sheet's own page in place of the selected sheet's view; its context lies in this web app.
			return "" + request.getAttribute("ui.cm.coe.CustomJSPContext") + request.getAttribute("ui.cm.coe.CustomJSPPath");
		}
		PropertyPage page = getPage(request);
		String[] views = (String[]) page.getAttribute(VIEWS);
		return page.getSheets().length == 0 ? null : views[page.getSelectedSheetIndex()];
	}

	/** The top of the page: the page's form, its tabs (one per sheet) and its state. */
	public static String head(HttpServletRequest request) {
		PropertyPage page = getPage(request);
		StringBuilder out = new StringBuilder("<form method=\"post\" action=\"")
				.append(ConsoleListDriver.h(request.getContextPath() + "/secure/properties.do")).append("\">\n");
		out.append("<input type=\"hidden\" name=\"pageKey\" value=\"")
				.append(ConsoleListDriver.h((String) request.getAttribute("formBeanName"))).append("\">\n")
				.append("<input type=\"hidden\" name=\"cmd\" value=\"\">\n")
				.append("<input type=\"hidden\" name=\"sheet\" value=\"").append(page.getSelectedSheetIndex()).append("\">\n")
				// The page's object, as the parent of what its lists show (the references that Detach cuts).
				.append("<input type=\"hidden\" name=\"spfRP\" value=\"").append(ConsoleListDriver.h(page.getObjectId())).append("\">\n")
				.append("<script type=\"text/javascript\">function submitCmd(cmd) { var f = document.forms[0]; f.cmd.value = cmd; f.submit(); }\n")
				.append("function showSheet(i) { var f = document.forms[0]; f.sheet.value = i; f.submit(); }</script>\n");
		out.append("<h1>").append(ConsoleListDriver.h(page.getObjectId())).append("</h1>\n<p>");
		PropertySheet[] sheets = page.getSheets();
		for (int i = 0; i < sheets.length; i++) {
			String title = ConsoleListDriver.h(sheets[i].getTitle());
			out.append(i == page.getSelectedSheetIndex() ? "<b>" + title + "</b>"
					: "<a href=\"javascript:showSheet(" + i + ")\">" + title + "</a>").append(" | ");
		}
		return out.append("</p>\n").toString();
	}

	/** The shown sheet's properties, each a field of the form when the sheet can take it; nothing when the page got no sheet. */
	public static String sheet(HttpServletRequest request) throws Exception {
		PropertySheet sheet = getPage(request).getSelectedSheet();
		if (sheet == null) {
			return "";
		}
		StringBuilder out = new StringBuilder("<table>\n");
		BeanInfo info = Introspector.getBeanInfo(sheet.getClass(),
				sheet instanceof BasePropertySheet ? BasePropertySheet.class : Object.class);
		for (PropertyDescriptor p : info.getPropertyDescriptors()) {
			if (p.getReadMethod() == null) {
				continue;
			}
			Object value = p.getReadMethod().invoke(sheet);
			String text = ConsoleListDriver.h(value == null ? "" : String.valueOf(value));
			out.append("<tr><td>").append(ConsoleListDriver.h(p.getName())).append("</td><td>");
			if (p.getWriteMethod() != null && (value == null || value instanceof String || value instanceof Number
					|| value instanceof Boolean)) {
				out.append("<input name=\"").append(ConsoleListDriver.h(p.getName())).append("\" value=\"").append(text)
						.append("\">");
			} else {
				out.append(text);
			}
			out.append("</td></tr>\n");
		}
		return out.append("</table>\n").toString();
	}

	/** The bottom of the page: its visible buttons, then the end of the form. */
	public static String tail(HttpServletRequest request) {
		PropertyPage page = getPage(request);
		StringBuilder out = new StringBuilder("<p>");
		for (Iterator it = page.getButtonList().iterator(); it.hasNext();) {
			PropertyPageButton button = (PropertyPageButton) it.next();
			if (button.isVisible()) {
				String onclick = button.getOnclick() != null ? button.getOnclick() : "submitCmd('" + button.getCommand() + "')";
				if (button.getHandler() instanceof PopupCommand) {
					// A popup command opens its page of another console part on the page's object.
					PopupCommand popup = (PopupCommand) button.getHandler();
					String hbId = (String) request.getAttribute("formBeanName");
					onclick = "window.open('" + popup.getForwardingContext(page, hbId) + popup.getForwardingPath(page, hbId)
							+ "&spfAId=" + page.getObjectId() + "', 'popup')";
				}
				out.append("<button type=\"button\" onclick=\"").append(ConsoleListDriver.h(onclick)).append("\"")
						.append(button.isEnabled() ? "" : " disabled").append(">")
						.append(ConsoleListDriver.h(button.getLabel())).append("</button> ");
			}
		}
		return out.append("</p>\n</form>\n").toString();
	}
}
