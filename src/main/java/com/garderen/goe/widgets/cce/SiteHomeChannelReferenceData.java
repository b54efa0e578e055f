/*
 * Builds a "<selection>" of sites for a home-channel widget. getHomeChannelURLMap collects, for
 * each site of the current application instance, a templating URL pointing at its home channel,
 * keyed and sorted by site name. getReferenceData turns each entry into an option, with the URL as
 * value and the escaped site name as label. Nothing is listed when templating is not installed.
 */
package com.garderen.goe.widgets.cce;

import com.garderen.as.client.common.RequestParameters;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.Channel;
import com.garderen.as.client.javabean.IPagingList;
import com.garderen.as.client.javabean.Site;
import com.garderen.as.ui.serviceprovider.managedobject.be.BEUtils;
import com.garderen.ext.templating.util.SysUtil;
import com.garderen.wcm.widgets.base.referencedata.IReferenceData;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;

/**
 * Data type for SiteHomeChannelWidget
 * 
 */
public class SiteHomeChannelReferenceData  implements IReferenceData {
	
  public Object getReferenceData(Map context) throws ApplicationException {
  	StringBuffer sb = new StringBuffer();
  	sb.append("<selection>");
  	if (BEUtils.isTemplatingInstalled()) {
	    HttpServletRequest request = (HttpServletRequest)context.get("CONTEXT_REQUEST");
	    try {
				String currAppInstanceName = SysUtil.getCurrentAppInstanceFromHeader(request);
				Map<String,String> sortedMap = getHomeChannelURLMap(currAppInstanceName);
	  		for (String name : sortedMap.keySet()) {
					sb.append("<option>");
	    		// The URL is written unchanged because its ampersands were already escaped when it
	    		// was built; only the name goes through escapeXml.
	    		sb.append("<value>").append(sortedMap.get(name)).append("</value>");
	    		sb.append("<name>").append(escapeXml(name)).append("</name>");
	    		sb.append("</option>");
    		}    		
			} catch (ValidationException e) {
				throw ApplicationException.getOne(this, e);
			}
  	}
    sb.append("</selection>");
    return sb.toString();
  }

  /**
   * 
   * @param currAppInstanceName - current AppInstance
   * @return a Map of Site names to templating URLS of the Site's home channels (sorted by Site name)
   * 
   */
	public static Map<String,String> getHomeChannelURLMap(String currAppInstanceName) 
		throws ApplicationException, ValidationException {
  	TreeMap<String,String> sortedMap = new TreeMap<String,String>();
  	if (BEUtils.isTemplatingInstalled()) {
			try {
	  		IPagingList ipl = Site.findAll(false, RequestParameters.getImmutableInstanceTopRelationOnly());
	  		List results = ipl.asList();
	  		Iterator iter = results.iterator();
	  		while (iter.hasNext()) {
	  			Site site = (Site)iter.next();
	  			String appInstanceName = (String)site.getData().getAppInstanceName();
	  			// A site without an application instance counts as "default". The comparison
	  			// ignores case, so "Default" also matches, and a null current instance matches no
	  			// site.
	  			appInstanceName = (appInstanceName == null) ? "default":appInstanceName;
	  			if (appInstanceName.equalsIgnoreCase(currAppInstanceName)) {
	  				Channel homeChannel = (Channel)site.getHomeChannel(RequestParameters.getImmutableInstanceTopRelationOnly());
		    		StringBuffer urlString = new StringBuffer();
		    		urlString.append("/vgn-ext-templating/v/index.jsp?vgnextoid=");
		    		urlString.append(homeChannel.getContentManagementId().getId());
		    		// The ampersand is escaped twice, so one XML decoding of the option value
		    		// still leaves "&amp;".
		    		urlString.append("&amp;amp;vgnextchannel=");
		    		urlString.append(homeChannel.getContentManagementId().getId());
		    		urlString.append("&amp;amp;vgnextsite="); 
		    		urlString.append(site.getContentManagementId().getId());
	  				// Sites sharing a name collapse into one entry, with the last one read
	  				// winning, and the TreeMap orders entries by natural String order.
	  				sortedMap.put(site.getData().getName(), urlString.toString());
					}
	  		}
			} catch (ValidationException e) {
				throw ApplicationException.getOne(SiteHomeChannelReferenceData.class, e);
			}
	 	}
  	return sortedMap;
  }

  /**
   * Escapes "&" first, so the ampersands added for "<" and ">" are not escaped again: "A&B<x>"
   * becomes "A&amp;B&lt;x&gt;".
   */
  private static String escapeXml(String s) {
    if (s == null) {
      return null;
    }
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
  }
}
