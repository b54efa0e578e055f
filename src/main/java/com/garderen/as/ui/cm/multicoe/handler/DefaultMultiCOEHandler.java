package com.garderen.as.ui.cm.multicoe.handler;

import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.Channel;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.ui.cm.multicoe.userobject.MultiCOEUserObject;
import com.garderen.wcm.util.widgets.WidgetUtils;

/**
 * The handler a multi-item sheet uses unless it names another: a created or appended row is
 * linked to the user object's current channel.
 */
public class DefaultMultiCOEHandler extends BasicMultiCOEHandler
{
	public void setChannelAssociations(MultiCOEUserObject userObject, ContentInstance targetContentInstance)
		throws ApplicationException, ValidationException
	{
		String currentChannelId = userObject.getCurrentChannelId();
		if (!WidgetUtils.isEmpty(currentChannelId))
		{
			targetContentInstance.addChannel((Channel) ManagedObject.findByContentManagementId(new ManagedObjectVCMRef(currentChannelId)));
		}
	}
}
