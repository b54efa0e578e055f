/*
 * Configures a property page for building a link. After the parent OK handling, the pre-init event
 * hides every button except the one whose command is "doBuildLink". On submit, it makes sure the
 * page form has a submit notifier that carries both a JavaScript callback name and a mask. If it
 * does not, it installs a BuildLinkSubmitEventNotifier with a fixed callback name and mask.
 */
package com.garderen.goe.struts.command;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.common.util.StringUtil;
import com.garderen.as.ui.common.property.PropertyPage;
import com.garderen.as.ui.common.property.PropertyPageButton;
import com.garderen.as.ui.common.property.commands.OKCommand;
import com.garderen.as.ui.common.property.events.ButtonCommandEvent;
import com.garderen.as.ui.common.property.events.ISubmitEventNotifier;

import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class BuildLinkCommand
    extends OKCommand {

    public void listen(ButtonCommandEvent event)  throws ValidationException, ApplicationException, AuthorizationException{

    	// The parent handling runs first, so the button hiding below applies on top of whatever
    	// the parent set up.
    	super.listen(event);
    	
        // Button visibility changes only for the pre-init event; every other command id leaves the
        // buttons untouched.
        if ("doPreInit".equals(event.getSourceCommandId())) {
 
            List buttonList = event.getPropertyPage().getButtonList();

            Iterator iter = buttonList.iterator();
            while (iter.hasNext()) {

                PropertyPageButton button = (PropertyPageButton) iter.next();
                // A button stays visible only when its command is exactly "doBuildLink"; all
                // others are hidden for this page.
                if(!button.getCommand().equals("doBuildLink")){
                	button.setVisible(false);
                }
            }   
        }
    }

	protected void doSubmit(String command, ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response, ActionErrors errors)
				throws AuthorizationException, ValidationException, ApplicationException {
		PropertyPage page = (PropertyPage) form;
		ISubmitEventNotifier pageNotifier = page.getSubmitEventNotifier();
		// A notifier the page already has is kept only if both its JS name and its mask are
		// non-empty. Otherwise a new one replaces it. Its write-once setters accept these values
		// because its fields start out empty.
		if (pageNotifier == null || StringUtil.isEmpty(pageNotifier.getJSName()) || StringUtil.isEmpty(pageNotifier.getMask())) {
			BuildLinkSubmitEventNotifier notifier =  new BuildLinkSubmitEventNotifier(request);
			notifier.setJSName("ldfCallback");
			notifier.setMask("000000");
			page.setSubmitEventNotifier(notifier);
		}        
    }

}
