/*
 * Parses the query string of an incoming link URL into a map that records which content item or
 * channel the link points at. For each name=value pair, a vgnextoid value is looked up as a
 * managed object to find whether it is a content instance or a channel, and it is stored under the
 * matching key. A vgnextchannel value is stored directly as the channel id. Pairs are handled in
 * query order, so a later value for a key replaces an earlier one.
 */
package com.sample.widgets.inline;

import com.garderen.as.client.common.RequestParameters;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.Channel;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.logging.context.ContextLogger;

import java.net.URL;
import java.util.HashMap;
import java.util.StringTokenizer;

/**
 * One-off InlineLinkAndImagePersistor to support the rewrite/ version of URLs of the sample app.
 * 
 */
public class CPSInlineLinkAndImagePersistor extends InlineLinkAndImagePersistor {
	
	//CPS logging
	private static final ContextLogger log = ContextLogger.getLogger(CPSInlineLinkAndImagePersistor.class);
		
	/**
	 * @param url
	 * @return
	 */
	@Override
	protected HashMap splitupUrl(URL url) {
		HashMap map = new HashMap();
		
		if (log.isDebugEnabled()){
			log.debug("splitupURL - incoming url is [" +url+ "]");
		}
					
		if (url != null) {
			String query = url.getQuery();
			if (query != null) {
				// The query is split on '&', then each pair on its first '='. A pair with no '='
				// is skipped, and any further '=' stays in the value. Values are used exactly as
				// they appear in the query, with no URL decoding.
				StringTokenizer st = new StringTokenizer(query, "&");
				while (st.hasMoreTokens()) {
					// name=value
					String fieldAndValue = st.nextToken();
					int pos = fieldAndValue.indexOf("=");
					if (pos < 0) {
						continue;
					}
					String field = fieldAndValue.substring(0, pos);
					String value = fieldAndValue.substring(pos + 1,fieldAndValue.length());
					
					// determine if the vgnextoid is a ci or channel and populate map accordingly
					if(field.equalsIgnoreCase(ETLInlineLinkAndImageBuilder.VGN_OID) && !value.equals("")) {
						try{
							ManagedObject mo = ManagedObject.findByContentManagementId(new ManagedObjectVCMRef(value),new RequestParameters(true));
							if(mo instanceof ContentInstance) {
								map.put(URL_CONTENT_ID, value);
							}
							else if(mo instanceof Channel) {
								map.put(URL_CHANNEL_ID, value);
							}
						} catch (ApplicationException e) {
							e.printStackTrace();
						} catch (ValidationException e) {
							e.printStackTrace();
						}	
					}
					// Because this runs after the vgnextoid check,
					// "vgnextoid=CH1&vgnextchannel=CH2" for a channel CH1 leaves the channel id as
					// CH2.
					if(field.equalsIgnoreCase(ETLInlineLinkAndImageBuilder.VGN_CHANNEL) && !value.equals("")) {
						map.put(URL_CHANNEL_ID, value);
					}
					
					if (log.isDebugEnabled()){
						log.debug("splitupURL - url field name [" + field + "] with value [" + value + "]");
					}
				}
			}
		}
		
		if (log.isDebugEnabled()){
			log.debug("splitURL - map length [" +map.size() + "]");
		}
		
		return map;
	}	
	
}
