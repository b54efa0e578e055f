/*
 * Button listener that, during pre-init of a property page holding a content instance, hides its
 * own button and checks the current user. Any user other than the single name hard-coded below has
 * the page cut down to its selected sheet, which renders a not-authorized JSP. In that case every
 * button except the one whose command is doCancel is hidden, and that one is relabelled Close and
 * closes the window when clicked. Other command ids, and pages without a content instance, are
 * left untouched.
 */
package com.garderen.as.ui.common.property.commands;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.config.ConfigUtil;
import com.garderen.as.ui.common.property.PropertyPage;
import com.garderen.as.ui.common.property.PropertyPageButton;
import com.garderen.as.ui.common.property.PropertySheet;
import com.garderen.as.ui.common.property.events.ButtonCommandEvent;
import com.garderen.util.CustomerMsg;

import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class SecurityManagerCommand extends RefreshCommand {

	public void listen(ButtonCommandEvent buttonEvent) throws ValidationException,
			ApplicationException, AuthorizationException {

		String id = buttonEvent.getSourceCommandId();
		if ("doPreInit".equals(id)) {
			PropertyPageButton thisButton = buttonEvent.getThisButton();
			// The button is hidden on every pre-init, whoever the user is.
			thisButton.setVisible(false);
			PropertyPage page = buttonEvent.getPropertyPage();
			Object coeObject = page.getAttribute("vignette.coe.ContentInstance");
			if (coeObject != null && coeObject instanceof ContentInstance) {
				String currentUser = null;
				try {
				  // Any failure looking up the user becomes an ApplicationException carrying the
				  // cause's message.
				  currentUser = ConfigUtil.getAuthzOps().getCurrentUser();
				} catch (Exception e) {
				  throw ApplicationException.getOne(this, CustomerMsg.getMsgObject(e.getMessage()), e);
				}
				// only the admin user may see the content; everyone else gets the not-authorized sheet
				if (!"vgnadmin".equals(currentUser)) {
				  HttpServletRequest request = buttonEvent.getRequest();
				  // These request attributes route the selected sheet to a custom JSP in a
				  // separate web context.
				  request.setAttribute("ui.cm.coe.CustomJSPContext", "/vgn-extra");
				  request.setAttribute("ui.cm.coe.CustomJSPPath", "/secure/sheets/not-authorized.jsp");
				  // Only the selected sheet is kept, so no other sheet of the page remains
				  // reachable.
				  page.setSheets(new PropertySheet[] {page.getSelectedSheet()});
				  List buttonList = page.getButtonList();
				  Iterator iter = buttonList.iterator();
				  while (iter.hasNext()) {
					 PropertyPageButton button = (PropertyPageButton) iter.next();
					 if (!button.getCommand().equals("doCancel")) {
					   button.setVisible(false);
					 } else {
					   button.setOnclick("window.close()");
					   button.setLabel("Close");
					}
				  }
				}
			}
		}
	}
}
