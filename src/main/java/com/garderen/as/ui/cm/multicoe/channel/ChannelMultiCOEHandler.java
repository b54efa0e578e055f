/*
 * Customizes MultiCOE item handling for channel associations. getTargetAttributeValue copies
 * attribute values from the master content item instead of from the target. setChannelAssociations
 * adds the user object's current channel to a target item's channel list after checking that the
 * item's content type is offered by the channel's first site. ChannelAssociationsMultiCOESheet
 * fills that channel id from the page's object id.
 */
package com.garderen.as.ui.cm.multicoe.channel;

import com.garderen.as.client.common.ref.ChannelRef;
import com.garderen.as.client.common.ref.ContentTypeRef;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.common.ref.SiteRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.Channel;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.client.javabean.Site;
import com.garderen.as.ui.cm.multicoe.MultiCoeMsg;
import com.garderen.as.ui.cm.multicoe.handler.DefaultMultiCOEHandler;
import com.garderen.as.ui.cm.multicoe.userobject.MultiCOEUserObject;
import com.garderen.ext.templating.util.ContentUtil;
import com.garderen.util.CustomerMsg;
import com.garderen.util.MsgObject;
import com.garderen.wcm.util.widgets.WidgetUtils;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;

import javax.servlet.http.HttpServletRequest;

public class ChannelMultiCOEHandler extends DefaultMultiCOEHandler {

  @Override
  public Object getTargetAttributeValue(HttpServletRequest request, MultiCOEUserObject userObject, String sourceAttrName,
    ContentInstance targetContentInstance, String targetAttrName) throws ApplicationException {
    // Returns null when there is no master item or no source attribute name; the target instance
    // and target attribute name are never consulted.
    Object ret = null;

    ContentInstance masterContentInstance = userObject.getMasterContentInstance();
    if (masterContentInstance != null && sourceAttrName != null) {
      ret = masterContentInstance.getAttributeValue(sourceAttrName);
    }
    return ret;
  }


  public void setChannelAssociations(MultiCOEUserObject userObject, ContentInstance targetContentInstance)
    throws ApplicationException, ValidationException {

    String currentChannelId = userObject.getCurrentChannelId();

    // Nothing happens unless the current channel id is non-empty and exactly 40 characters long;
    // ids of any other length leave the target untouched.
    if (!WidgetUtils.isEmpty(currentChannelId) && currentChannelId.length() == 40) {

	    Channel channel = (Channel) ContentUtil.getManagedObject(new ManagedObjectVCMRef(currentChannelId));
	    
	    ContentType ct = (ContentType) targetContentInstance.getObjectType();
	
      	// Find Site of channel
        SiteRef[] siteRefs = channel.getSiteRefs();
	    // Association proceeds only when the channel has at least one site, and only the first
	    // site is checked; a channel without sites leaves the target's channels unchanged.
	    if (siteRefs != null && siteRefs.length > 0) {
	        SiteRef siteRef = siteRefs[0];
	        try {
				Site site = siteRef.getSite();
				
				// Find ContentTypes available in Site
				Collection ctCollection = site.getContentTypes();
				
				// The content type must belong to the channel's site
				if (ct != null && !ctCollection.contains(new ContentTypeRef(ct))) {
					// Thrown when the type is not among the site's content types, naming the item,
					// channel and type; a target without a content type skips this check.
					MsgObject msg = MultiCoeMsg.getMsgObject("24",
													targetContentInstance.getName(), 
													channel.getData().getName(), 
													ct.getData().getDisplayName());
			        Exception e = new Exception();
			        throw ValidationException.getOne(this, msg, e);				
				}
			
	        } catch (RemoteException e) {
				// A remote failure while reading the site is rethrown as an ApplicationException
				// built from its message.
				throw ApplicationException.getOne(this, CustomerMsg.getMsgObject(e.getMessage()), e);
			}		
	    
		    // Existing refs are copied in order and the channel is appended only if no ref has its
		    // id, so repeated calls add no duplicates. Example: refs [A, B] with channel C become
		    // [A, B, C]; with channel B they stay [A, B].
		    ChannelRef[] targetChannelRefs = targetContentInstance.getChannelRefs();
		
		    ArrayList channelRefs = new ArrayList();
		    
		    ChannelRef channelRef = new ChannelRef(channel);
		    
		    boolean found = false;
		    
		    if (targetChannelRefs != null && targetChannelRefs.length > 0) {
		      for (int i = 0; i < targetChannelRefs.length; i++) {
		        channelRefs.add(targetChannelRefs[i]);
		        if (targetChannelRefs[i].getId().equals(channelRef.getId())) {
		          found = true;
		        }
		      }
		    }
		    if (!found) {
		      channelRefs.add(channelRef);
		    }
		
		    targetContentInstance.setChannelRefs((ChannelRef[]) channelRefs.toArray(new ChannelRef[0]));
        } 
    }
  }



}
