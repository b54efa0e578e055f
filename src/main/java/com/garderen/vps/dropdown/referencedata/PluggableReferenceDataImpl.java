/*
 * Turns the widget's misc configuration into a list of dropdown options rendered as XML.
 * getReferenceData stores the context and calls getOptionList. getOptionList parses the unescaped
 * misc XML into properties and hands them to an IOptionRetrieval. That retrieval is the class
 * named by the helper's class override when it implements the interface, and DDOptionsRetrieval
 * otherwise. Any exception on this path is returned as an options document carrying the message
 * and stack trace instead of being thrown.
 */
package com.garderen.vps.dropdown.referencedata;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.vps.dropdown.option.IOptionRetrieval;
import com.garderen.vps.dropdown.option.Option;
import com.garderen.vps.dropdown.option.OptionRetrievalParamHelper;
import com.garderen.vps.dropdown.option.retrieval.DDOptionsRetrieval;
import com.garderen.vps.dropdown.utility.MiscUtility;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class PluggableReferenceDataImpl extends AbstractReferenceDataImpl {

    /**
     * The context must be set before getOptionList runs, because getOptionList reads it back
     * through getContext.
     */
    @Override
    public Object getReferenceData(Map context) throws ApplicationException {
        List resultList = null;
    	setContext(context);    	

        try {
            resultList = getOptionList();
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            return generateOutputForException(e);
        }
       
        return listToXml(resultList);
    }
    
    /**
     * The output has an options root holding one option with the localized message, then an
     * exception element with the escaped message and the stack trace inside a CDATA section.
     */
    protected String generateOutputForException(Exception e) {
    	StringBuffer out = new StringBuffer();
    	out.append("<options>");

    	// add an option containing the message of the exception
    	Option optException = new Option(null, e.getLocalizedMessage(), true);
    	out.append(optException.toXML());
            
    	// add the exception themself
    	out.append("<exception>");
    	out.append("<message>" + escapeXml(e.getMessage()) + "</message>");
    	out.append("<trace><![CDATA[");

    	StringWriter sw = new StringWriter();
    	PrintWriter pw = new PrintWriter(sw);
    	e.printStackTrace(pw);

    	out.append(sw.getBuffer());

        out.append("]]></trace>");
        out.append("</exception>");
    	out.append("</options>");

    	return out.toString();
    }
        
    /**
     * Only &, < and > are escaped, and a null message becomes the text null through
     * String.valueOf.
     */
    private static String escapeXml(String text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    public List getOptionList() throws Exception{

        List list = new LinkedList();
        
        String miscValue = MiscUtility.getMiscValue(getContext());

        // unescape the misc value and turn it into an XML document
        miscValue = "<?xml version=\"1.0\"?>" + miscValue.replaceAll("&lt;", "<").replaceAll("&gt;", ">");

        OptionRetrievalParamHelper paramhelper = new OptionRetrievalParamHelper(miscValue);
        paramhelper.getParamsAsList();
        Properties prop = paramhelper.getParamsAsProperties(getContext()); 
        
        // If the named class is not found, Class.forName throws and getReferenceData turns that
        // into the exception XML. A class that does not implement IOptionRetrieval is ignored, and
        // the default retrieval is used.
        String customClassName = paramhelper.getClassOverride();
        IOptionRetrieval optionRetrieval = null;
        
        Class customClass = null;
        if (customClassName != null) {
	        customClass = Class.forName (customClassName);
	        if (IOptionRetrieval.class.isAssignableFrom(customClass)) {
	        	optionRetrieval = (IOptionRetrieval)customClass.newInstance();
	        }
        }
        
        if (optionRetrieval == null) {
        	optionRetrieval = new DDOptionsRetrieval();
        }
        
        list = optionRetrieval.getOptions(prop);
        
        return list;
    }
}
