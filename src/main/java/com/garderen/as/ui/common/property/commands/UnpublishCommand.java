/*
 * Popup command for the unpublish button. It forwards to the general job dispatcher with an
 * unpublish action and a submit mask. On each button event it enables the button only for saved
 * objects that are dirty or have at least one channel association. The command is refused on new
 * objects but allowed on dirty ones, and during pre-init it marks the button as enabled on dirty
 * pages.
 */
package com.garderen.as.ui.common.property.commands;

import com.garderen.as.client.common.RequestParameters;
import com.garderen.as.client.common.ref.ChannelRef;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.client.javabean.StaticFile;
import com.garderen.as.ui.common.property.PropertyPage;
import com.garderen.as.ui.common.property.PropertyPageButton;
import com.garderen.as.ui.common.property.events.ButtonCommandEvent;
import com.garderen.as.ui.common.property.events.ISubmitEventNotifier;
import com.garderen.util.MsgObject;

import java.util.Locale;

public class UnpublishCommand extends RefreshCommand implements PopupCommand {
	public String getForwardingContext(PropertyPage page, String hbId) {
		return "/jobsp";
	}

	public String getForwardingPath(PropertyPage page, String hbId) {
		// Default mask; it is replaced only when the page's notifier mask begins with five zeros.
		String mask = "000101^doUnpublish";

		ISubmitEventNotifier notifier = page.getSubmitEventNotifier();
		if(notifier != null)
		{
	            String currMask = notifier.getMask();
		    if ((currMask != null) && (currMask.startsWith("00000")))
		    {
	                mask = "000100^doUnpublish";
		    }
		}
		return "/secure/generalJobDispatcher.do?publishAction=unpublish&spfMask=" +mask;
	}

	public boolean isAllowedOnNewObject(PropertyPage page, String hbId) {
		return false;
	}

	public MsgObject getNotAllowedOnNewObjectMsg(Locale locale) {
		return PropertyCommandMsg.getMsgObject("6", this.getTypeName(locale), this.getCommandName(locale));
	}

	public boolean isAllowedOnDirtyObject(PropertyPage page, String commandId) {
		return true;
	}

	public MsgObject getNotAllowedOnDirtyObjectMsg(Locale locale) {
		return null;
	}

	public void listen(ButtonCommandEvent event)  throws ValidationException, ApplicationException, AuthorizationException

	{
		PropertyPageButton thisButton = event.getThisButton();

		String sourceCommandId = event.getSourceCommandId();
		if ("doPreInit".equals(sourceCommandId) ){
			// isAllowedOnDirtyObject returns true here, so this branch sets enabled-on-dirty to
			// true unless a subclass overrides it.
			if (isAllowedOnDirtyObject(null,null) ) {
				thisButton.setEnabledOnDirty(true);
			}
			else {
				thisButton.setEnabledOnDirty(false);
			}
		}
		
		String objectId = event.getObjectId();
		// Objects with no id, or new objects, get a disabled button.
		if((objectId != null) && !event.isNewObject())
		{
			// Dirty objects are enabled without looking the object up.
			if (event.isDirtyObject())
			{
			    thisButton.setEnabled(true);
			}
			else
			{
				ManagedObject mo = ManagedObject.findByContentManagementId( new ManagedObjectVCMRef(objectId),
					new RequestParameters(false));

				// Stays false when the lookup returns null, which disables the button.
				boolean hasChannelAssocs = false;
				if (mo != null)
				{
					if (mo instanceof ContentInstance)
					{
						ContentInstance x = (ContentInstance)mo;
						ChannelRef[] channelRefs = x.getChannelRefs();
						if (channelRefs != null && channelRefs.length > 0)
						{
							hasChannelAssocs = true;
						}
					}
					else if (mo instanceof StaticFile)
					{
						StaticFile x = (StaticFile)mo;
						ChannelRef[] channelRefs = x.getChannelRefs();
						if (channelRefs != null && channelRefs.length > 0)
						{
							hasChannelAssocs = true;
						}
					}
					else
					{
						// A managed object that is neither a content instance nor a static file is
						// treated as associated, so its button is enabled.
						hasChannelAssocs = true;
					}
				}
				if (hasChannelAssocs)
				{
					thisButton.setEnabled(true);
				}
				else
				{
					thisButton.setEnabled(false);
				}
			}
		}
		else
		{
			thisButton.setEnabled(false);
		}
	}

	protected String getTypeName(Locale locale)
	{
		// The type name is localized from message 8, while the command name below is a fixed
		// English string.
		return PropertyCommandMsg.getMsgObject("8").localize(locale);
	}
 
	protected String getCommandName(Locale locale)
	{
		return "Unpublish";
	}
}
