/*
 * Lists link formats for a format widget as "<selection>" XML. When templating is installed, a
 * "default" option comes first, followed by each registered format; otherwise the selection is
 * empty.
 */
package com.garderen.goe.widgets.cce;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.ui.serviceprovider.managedobject.be.BEUtils;
import com.garderen.ext.templating.link.LinkBuilder;
import com.garderen.wcm.widgets.base.referencedata.IReferenceData;

import java.util.Map;

/**
 * Data type for FormatWidget
 * 
 */
public class FormatReferenceData  implements IReferenceData {

  public Object getReferenceData(Map context) throws ApplicationException {
  	StringBuffer sb = new StringBuffer();
  	sb.append("<selection>");
  	if (BEUtils.isTemplatingInstalled()) {
  		sb.append("<option>");
  		sb.append("<value>").append("default").append("</value>");
  		sb.append("<name>").append("default").append("</name>");
  		sb.append("</option>");
  		String[] formats = LinkBuilder.getRegisteredFormats();
  		if (formats != null) {
  			for (String format : formats) {
  				// Registered formats named "default" in any letter case are skipped, so the fixed
  				// first option is not listed twice.
  				if (!format.equalsIgnoreCase("default")) {
	  				sb.append("<option>");
	  				sb.append("<value>").append(format).append("</value>");
	  				sb.append("<name>").append(format).append("</name>");
	  				sb.append("</option>");
  				}
  			}
  		}
  	}
    sb.append("</selection>");
    return sb.toString();
  }

}
