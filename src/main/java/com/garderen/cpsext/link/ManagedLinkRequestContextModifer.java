package com.garderen.cpsext.link;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.javabean.Channel;
import com.garderen.ext.templating.link.RequestContextModifier;
import com.garderen.ext.templating.util.RequestContext;
import com.garderen.ext.templating.util.SysUtil;

/**
 * Keeps a session record of the last rendered channel, so a request carrying cpsextcurrchannel can
 * render in that channel's menu context.
 */
public class ManagedLinkRequestContextModifer implements RequestContextModifier {
	
	public static final String SAVED_CHANNEL_VCMID="lastSavedChannelId";
	
	public void populate(RequestContext requestContext)
		throws ApplicationException {
		
		SysUtil.logString("ManagedLinkRequestContextModifer, BEGIN populate");		

		overrideCurrentChannel(requestContext);

		SysUtil.logString("ManagedLinkRequestContextModifer, COMPLETE populated");		
	}

	/**
	 * overrideCurrentChannel
	 * This method makes changes to the RequestContext 
	 * to maintain the <b>previous channel's menu context</b> rather than the channel
	 * associated with the content item being rendered.
	 * 
	 * When the override request parameter is present, the last saved channel
	 * is used as the current channel.
	 *  
	 * @param requestContext
	 * @throws ApplicationException
	 */
	private void overrideCurrentChannel(RequestContext requestContext)
		throws ApplicationException {
		if (requestContext != null) {
			String overrideChannel = requestContext.getParameter("cpsextcurrchannel");
			
			// If the override parameter is present, set the request channel to the
			// last saved channel. Otherwise the normal channel selection applies.
			if (overrideChannel !=null && !overrideChannel.trim().equals("")) {
				// Any non-blank value of the parameter triggers the override. Its content is
				// ignored; only the id saved by the previous request is used.
				String savedChannelId = (String) requestContext.getSessionVariable(SAVED_CHANNEL_VCMID);
				if (savedChannelId != null) {
					// This read must come before the save below; otherwise the saved id would
					// already hold this request's channel.
					requestContext.getRequest().setAttribute("vgnextchannel", savedChannelId);
				} else {
					SysUtil.logString("ManagedLinkRequestContextModifer.overrideCurrentChannel : + expected saved channel but didn't find one. Normal channel selection rules apply.");
				}
			} // end if overrideChannel != null
			
			// Save the channel we are rendering.
			Channel currentChannel = requestContext.getRequestedChannel();
			if (currentChannel != null) {
				requestContext.setSessionVariable(SAVED_CHANNEL_VCMID, 
						currentChannel.getContentManagementId().getId());				
			} else {
				SysUtil.logString("ManagedLinkRequestContextModifer.overrideCurrentChannel : + cannot find request channel.");
			}
			
		} // end if requestContext != null
	} // end overrideCurrentChannel	
}
