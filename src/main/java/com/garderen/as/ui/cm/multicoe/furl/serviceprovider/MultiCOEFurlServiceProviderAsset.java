/*
 * Builds the list-view node for one friendly-URL asset, adding Channel and Item columns and
 * picking an icon from what the asset's link attributes point to. getExtendedAttributes resolves
 * the ChannelLink and ItemLink ids, records the names found as columns and sets assetType.
 * getDefaultImageURL then reads assetType, so the icon reflects the links only after the
 * attributes have been built on the same instance.
 */
package com.garderen.as.ui.cm.multicoe.furl.serviceprovider;

import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.Channel;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.client.javabean.StaticFile;
import com.garderen.as.ui.cm.multicoe.serviceprovider.MultiCOEServiceProviderAsset;
import com.garderen.as.ui.cm.multicoe.userobject.MultiCOEAsset;
import com.garderen.as.ui.spf.ExtendedAttribute;
import com.garderen.as.ui.spf.IHierarchicalObject;
import com.garderen.as.ui.spf.RequestParameters;
import com.garderen.as.ui.spf.SPFException;
import com.garderen.ext.furl.javabean.FriendlyURL;

public class MultiCOEFurlServiceProviderAsset extends MultiCOEServiceProviderAsset {
	
	/**
	 * This is cached per instance after the first successful build. It stays null while the base
	 * class returns no attributes, so the build is retried on the next call.
	 */
	protected ExtendedAttribute[] attributes = null;
	/**
	 * This starts at the last icon index and is changed only by getExtendedAttributes.
	 */
	private int assetType=EXT_URL_TYPE;
	private static final int CHANNEL_TYPE = 0;
	private static final int CONTENT_INSTANCE_TYPE = 1;
	private static final int STATIC_FILE_TYPE = 2;
	private static final int EXT_URL_TYPE = 3;
	// icons indexed by asset type
	private static final String[] iconArray = {"/../AppConsole/common/images/listview/list_channel.gif",
			"/../AppConsole/common/images/listview/list_content_object.gif",
			"/../AppConsole/common/images/listview/list_static.gif",
			"/../AppConsole/common/images/listview/list_site.gif"};
	

	public MultiCOEFurlServiceProviderAsset(IHierarchicalObject parent, MultiCOEAsset asset) {
		super(parent, asset);
	}

	public ExtendedAttribute[] getExtendedAttributes(RequestParameters requestParameters) throws SPFException{
		if (attributes == null) {
			ExtendedAttribute[] baseAttributes = super.getExtendedAttributes(requestParameters);
			if (baseAttributes != null && baseAttributes.length > 0) {
				// The array gets two extra slots. With three base attributes the result has five:
				// base 0 stays at 0, base 1 and 2 shift to 3 and 4, and slots 1 and 2 get Channel
				// and Item.
				attributes = new ExtendedAttribute[baseAttributes.length + 2];
				attributes[0] = baseAttributes[0];
				int i;
				for (i=1; i < baseAttributes.length; i++) {
					attributes[i + 2] = baseAttributes[i];
				}
				FriendlyURL furl = (FriendlyURL)getAsset().getContentInstance();	
                String channelName = "";
                String itemName = "";
                try{
	                String channelId = (String)furl.getAttributeValue("ChannelLink");
	                // An id that is not exactly 40 characters long is skipped, leaving the name
	                // empty and the icon unchanged.
	                if (channelId != null && channelId.length() == 40) {				    					
						Channel chan = (Channel)Channel.findByContentManagementId(new ManagedObjectVCMRef( channelId ),new com.garderen.as.client.common.RequestParameters( true ));
						if( null != chan )
						{
							channelName = chan.getData().getName();
							assetType=CHANNEL_TYPE;	
						}
					}
	                // The item is checked after the channel, so a resolved content instance or
	                // static file overrides the channel icon. Any other managed object keeps its
	                // name but leaves the type as it was.
	                String itemId = (String)furl.getAttributeValue("ItemLink");
					if (itemId != null && itemId.length() == 40) {
						ManagedObject mo = ManagedObject.findByContentManagementId(new ManagedObjectVCMRef( itemId ),new com.garderen.as.client.common.RequestParameters( true ));
						if( null != mo )
						{
							itemName = mo.getName();
							if (mo instanceof ContentInstance){
								assetType=CONTENT_INSTANCE_TYPE;									
							}
							else if (mo instanceof StaticFile){
								assetType=STATIC_FILE_TYPE;										
							}
						}							    					
					}          
                }catch(ApplicationException e){
                	e.printStackTrace();
                }catch(ValidationException e){
                	e.printStackTrace();
                }

				attributes[1] = new ExtendedAttribute("Channel", channelName);
				attributes[2] = new ExtendedAttribute("Item", itemName);
			}
		}

		return attributes;        
	}
    
	/**
	 * We need to override this method to return our non-default image
	 */
	public String getDefaultImageURL(RequestParameters requestParameters) throws SPFException
	{
		String imagePath = "";      
		// The value of assetType, 0 to 3, selects the matching entry of iconArray.
		imagePath = iconArray[assetType];
		// Return the image for the asset type
		return imagePath;
	}

}
