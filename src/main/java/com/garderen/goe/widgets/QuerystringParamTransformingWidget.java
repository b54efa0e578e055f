/*
 * Fills a hidden field from a request parameter whose name is set in the attribute's widget data
 * XML. initialize reads the paramName node from that XML and caches the matching request value.
 * setValue falls back on the cached value whenever it is given null.
 */
package com.garderen.goe.widgets;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.ui.common.widgets.HiddenTransformingWidget;

import javax.servlet.http.HttpServletRequest;

public class QuerystringParamTransformingWidget extends HiddenTransformingWidget {
    private String paramValue = null;

	/**
	 * Constructor
	 * 
	 * @param attributedef_ - the AttributeDefinitionData of the Attribute compatible with this TransformingWidget
	 * <br>
	 */   
	public QuerystringParamTransformingWidget(AttributeDefinitionData attributedef_) {
		super(attributedef_);
	}   
   
	public void initialize(HttpServletRequest req_) throws ApplicationException, AuthorizationException, ValidationException {
        super.initialize(req_);
        
        String paramName = null;
        String widgetData = getAttributeDefinitionData().getWidgetData();
        
        paramName = getParamName(widgetData);

        // Only the first non-null request value is kept; a null result is tried again on the next
        // initialize.
        if(paramValue == null) {
            paramValue = req_.getParameter(paramName);            
        }
	}

    public void setValue(Object newValue_)
            throws AuthorizationException, ValidationException, ApplicationException {
        // A non-null value always wins; with no cached value, null is passed through.
        if (newValue_ == null && paramValue != null){
            super.setValue(paramValue); // fall back to the query string value
        } else {
            super.setValue(newValue_);
        }

    }

	private String getJsFunctionName(String xml_) {
		return getNodeValue(xml_, "jsFunctionName");
	}
	private String getParamName(String xml_) {
		return getNodeValue(xml_, "paramName");
	}

	/**
	 * Example: "<paramName><![CDATA[id]]></paramName>" yields "<![CDATA[id]]>" from extractText
	 * and then "id", since 9 is the length of the CDATA opener. Text without a CDATA wrapper is
	 * returned as is.
	 */
	private String getNodeValue(String xml_, String nodeName_) {
	    String ret = extractText(xml_, "<" + nodeName_ + ">", "</" + nodeName_ + ">");
	    if(ret != null) {
    	    int start = ret.indexOf("<![CDATA[");
    	    int end = ret.indexOf("]]>");
    	    if(start != -1 && end != -1) {
    	        ret = ret.substring(start+9,end);
    	    } 
	    }
	    return ret;
	}
	
	/**
	 * Returns null unless startNode_ occurs exactly once with text after it. split treats both
	 * markers as regular expressions, and the result is the text up to the first endNode_.
	 */
	private static String extractText(String source_, String startNode_, String endNode_) {
		String ret = null;
		if(source_ != null && source_.length() > 0) {
			String[] parts = source_.split(startNode_);
			if(parts.length == 2) {
				ret = parts[1].split(endNode_)[0];
			}
		}
		return ret;
	}



}
