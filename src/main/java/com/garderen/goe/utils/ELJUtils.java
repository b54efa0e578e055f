/*
 * Builds URL-encoded editor configuration text read from a URI, so that each command name in it
 * gets a per-form or per-widget suffix. The configured command list decides which names get the
 * suffix. If that list is null or empty, or reading it fails, the names "insertImage" and
 * "insertLink" are used instead.
 */
package com.garderen.goe.utils;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.wcm.util.widgets.WidgetUtils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;

public class ELJUtils implements Serializable {

    public static String getELJConfigText(String configFile, String formName, String styleSheet) {

   		String ret =  WidgetUtils.readContentByURI(configFile);

   		boolean appendDefaultCommands = false;
   		try {

   			// Each command is used as a regular expression in replaceAll, so "insertLink" with
   			// formName "f1" becomes "insertLink_f1" wherever it occurs.
   			List eljCommandsList = GoeUtils.getELJCommandsList();
   			if (eljCommandsList != null && eljCommandsList.size() > 0) {
   				Iterator iter = eljCommandsList.iterator();
   				while (iter.hasNext()) {
   					String command = (String) iter.next();
   					// GOE Form Validation Check
   	   				ret = ret.replaceAll(command, command+"_" + formName);
   				}
   			} else {
	   			appendDefaultCommands = true;
   			}
   		} catch (ApplicationException e) {
   			// The file is read again because some commands may already have been rewritten before
   			// the failure; the defaults are then applied to clean text.
   			ret =  WidgetUtils.readContentByURI(configFile);
   			appendDefaultCommands = true;
   		}

   		if (appendDefaultCommands) {
   			// GOE Form Validation Check
   			ret = ret.replaceAll("insertImage", "insertImage_"+formName);
   			ret = ret.replaceAll("insertLink", "insertLink_"+formName);
   		}

  			try{
   			// The rewritten text is URL-encoded as UTF-8 so it can be passed on as a single
   			// parameter value.
   			ret = URLEncoder.encode(ret, "UTF-8");

   		}catch (UnsupportedEncodingException e) {
   			throw new IllegalStateException(e.getMessage());
   		}

        return ret;
    }


    /**
     * Only "insertLink" gets the suffix here, using the widget id, and encoding uses the
     * single-argument URLEncoder form.
     */
    public static String getELJConfig(String configFile, String widgetId) {

   		String ret =  WidgetUtils.readContentByURI(configFile);

   		// GOE Form Validation Check
   		ret = ret.replaceAll("insertLink","insertLink_"+widgetId);

   		ret = URLEncoder.encode(ret);

        return ret;
    }

}
