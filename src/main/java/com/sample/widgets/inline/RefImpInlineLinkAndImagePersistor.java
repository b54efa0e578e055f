package com.sample.widgets.inline;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.Site;
import com.garderen.logging.context.ContextLogger;

import java.net.URL;
import java.util.HashMap;
import java.util.StringTokenizer;

/**
 * This extension of the InlineLinkAndImagePersistor adds the ability to persist
 * home channel URLs in the inline_link & inline_img tags. For such URLs the management ID
 * of the Home Channel of the Reference Implementation site is looked up in the VCM.
 * Other URLs are split into their managementId and channelId query parameters.
 * 
 */
public class RefImpInlineLinkAndImagePersistor extends InlineLinkAndImagePersistor
{
	
	/**
	 * A URL broken up into the parts representing the content item and the channel.
	 * This implementation just looks for the managementId and channelId query parameters.
	 * 
	 * @return the collection of parts in a map.
	 */
	@Override
	protected HashMap splitupUrl(URL url)
	{
		// The map may come back empty for a null URL, a URL without a query, or a query without
		// the expected parameters.
		HashMap map = new HashMap();
		if (url != null)
		{
			// special code for handling channels (the builder writes them under its context)
			if (url.getPath().startsWith(getConf().getPropertyValue("ri.context", "/vgn-refapp") + "/secure/homeChannel"))
			{
				// add the root channel management id for home channel URLs
				map.put(URL_CHANNEL_ID, getRefImpHomeChannelMgmtId());
				// Home channel URLs are resolved by path, and the query is not read. The channel
				// id is null if the site lookup failed.
				return map;			
			}
			
			String query = url.getQuery();
			if (query == null)
			{
				return map;
			}
		
			// Each &-separated pair is split at its first "=". For example,
			// "managementId=abc&channelId=xyz" gives content id abc and channel id xyz. Empty
			// values are ignored, and a repeated parameter overwrites the earlier one.
			StringTokenizer st = new StringTokenizer(query,"&");
			while (st.hasMoreTokens())
			{
				String fieldAndValue = st.nextToken();
				log.debug("splitupUrl - fieldAndValue: " + fieldAndValue);
				// split field:string pair
				int pos = fieldAndValue.indexOf("=");
				if (pos < 0)
				{
					continue;
				}
				String field = fieldAndValue.substring(0, pos);
				String value = fieldAndValue.substring(pos + 1,	fieldAndValue.length());
				log.debug("splitupUrl - field: " + field + " - value: " + value);
				// check for content management id
				if (fieldAndValue.startsWith("managementId=") && !value.equals(""))
				{
					map.put(URL_CONTENT_ID, value);
				}
				
				// check for channel id
				if (fieldAndValue.startsWith("channelId=") && !value.equals(""))
				{
					map.put(URL_CHANNEL_ID, value);					
				}
				

			}
			
		}
		return map;
	}
	
	
	/**
	 * This method will find the Reference Implementation site, get it's home channel and
	 * return the appropriate management id.
	 * 
	 * @return the management id of the home channel in the Reference Implementation.
	 */
	private String getRefImpHomeChannelMgmtId(){
		
		try
		{
			// The site is found by this exact name. Any lookup failure is logged at debug level
			// and the method returns null.
			Site refImpSite = Site.findByName("Reference Implementation");
		
			return refImpSite.getHomeChannel().getContentManagementId().getId();
		}
		catch (ApplicationException ae)
		{
			log.debug("Error finding the reference implementation site object.", ae);

		}
		catch (ValidationException ve)
		{
			log.debug("Error finding the reference implementation site object.", ve);

		}
		
		return null;
	}

    private static final ContextLogger log = ContextLogger.getLogger(RefImpInlineLinkAndImagePersistor.class.getName());
	
}
