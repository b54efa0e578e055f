/*
 * Produces the XML option list for a link format selector. "default" is always the first Format
 * entry. It is followed by every format LinkBuilder reports as registered, apart from any entry
 * equal to "default" ignoring case. For example, registered formats {"Default", "print"} give
 * default then print. If the lookup throws, the list contains only default.
 */
package com.garderen.goe.widgets;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.ext.templating.link.LinkBuilder;
import com.garderen.ext.templating.ui.widget.fs.FormatSelectionXfrmWidget;

public class AllFormatSelectorTransformingWidget extends FormatSelectionXfrmWidget {
	
	public AllFormatSelectorTransformingWidget(AttributeDefinitionData adData) {
		super(adData);
	}

	public String getData()
	throws AuthorizationException, ApplicationException, ValidationException {
		
		StringBuffer resultXML = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		resultXML.append("<RegisteredFormats>");
		resultXML.append("<Format>");
		resultXML.append("default");
		resultXML.append("</Format>");
		
		String[] formats;
	    try {
	    	formats = LinkBuilder.getRegisteredFormats();
	    } catch (Exception ex) {
	    	// Any failure while reading the registered formats is swallowed, so the selector still
	    	// offers the default entry.
	    	formats = new String[0];
	    }
	  		   	
		for (int i = 0; i < formats.length; i++) {
			// This skip keeps "default" from showing twice when it is also registered under any
			// capitalisation.
			if(!formats[i].equalsIgnoreCase("default")){
				resultXML.append("<Format>");
				resultXML.append(formats[i]);
				resultXML.append("</Format>");
			}
			
	    }

		resultXML.append("</RegisteredFormats>");
		
		return resultXML.toString();
	}
}
