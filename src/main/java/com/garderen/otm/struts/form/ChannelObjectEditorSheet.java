/*
 * Supplies ObjectEditorSheet with the channel being edited and fills the page's ChannelForm sheet
 * from it. A channel already stored on the page under "VgnChannel" is returned as is. In edit mode
 * with nothing stored yet, the channel is looked up by the page's object id. The form is then
 * filled, and the channel is stored so that later calls skip the lookup. Any exception during this
 * work is rethrown unchecked.
 */
package com.garderen.otm.struts.form;

import com.garderen.as.client.common.ChannelData;
import com.garderen.as.client.common.ref.ChannelRef;
import com.garderen.as.client.javabean.Channel;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.ui.serviceprovider.site.struts.form.ChannelForm;
import com.garderen.as.ui.serviceprovider.site.struts.logic.ChannelLogic;

public class ChannelObjectEditorSheet extends ObjectEditorSheet
{

	/* (non-Javadoc)
	 * @see com.garderen.otm.struts.form.ObjectEditorSheet#getManagedObject()
	 */
	@Override
	protected ManagedObject getManagedObject() {
	    ManagedObject mo = (ManagedObject)_page.getAttribute(
                "VgnChannel");

        // In create mode, or once a channel is stored, the page attribute is returned unchanged;
        // in create mode with nothing stored this is null.
        if (this.isEditMode() && mo == null)
        {
            String channelId = _page.getObjectId();
            try {

                // If no channel matches the id, nothing is stored, so the next call repeats the
                // lookup.
                Channel channel = ChannelLogic.findChannelByCMId(channelId);

                ChannelData channelData = null;
                ChannelForm channelForm = (ChannelForm) _page.
                        getSheet(ChannelForm.class);

                if (channel != null)
                {
                            channelData = channel.getData();

                            //setup the path and parent id
                            String[] breadCrumbNamePath =
                                    channel.getBreadcrumbNamePath(true);
                            String path = channelForm.getPath();
                            // The form's current path is combined with the channel's breadcrumb
                            // names, and the result replaces the form's path.
                            String newPath =
                                    ChannelForm.getExistingPath(
                                            path, breadCrumbNamePath);
                            channelForm.setPath(newPath);
                            channelForm.setChannelId(channelId);

                            //setup other backing data
                            String channelName = channelForm.getChannelName();
                            // Only a null name is filled from stored data, so a value already on
                            // the form is kept; an empty string "" counts as a value and stays.
                            if( null == channelName ) {
                                channelName = channelData.getName();
                                channelForm.setChannelName(channelName);
                            }

                            String description = channelForm.getDescription();
                            // Same rule as the name: a null description is replaced with the
                            // stored one, and any other value is left alone.
                            if( null == description ) {
                                description = channelData.getDescription();
                                channelForm.setDescription(description);
                            }
                            // Unlike name and description, active and sibling order are always
                            // overwritten from the stored channel data.
                            channelForm.setActive(channelData.getActive());
                            channelForm.setOrderAsSibling(channelData.getOrderAsSibling());

                            ChannelRef parentRef = channelData.getParentChannelRef();
                            // Without a parent reference, the form's parent id and name are left
                            // as they were.
                            if (parentRef != null)
                            {
                                 Channel parentObj = parentRef.getChannel();
                                 ChannelData parentData = parentObj.getData();
                                 channelForm.setParentId(parentData.getId().toString());
                                 channelForm.setParentName(parentData.getName());
                            }
                    mo = channel;

                    // Storing the channel makes the null check above true on the next call, so the
                    // lookup and form setup run at most once per page while it stays stored.
                    _page.setAttribute("VgnChannel", channel);

                }
            } catch (Exception e) {
                // The method declares no checked exceptions, so every failure is wrapped, keeping
                // the original message and cause.
                throw new RuntimeException(e.getMessage(),e);
            }
        }

        return mo;
	}

}
