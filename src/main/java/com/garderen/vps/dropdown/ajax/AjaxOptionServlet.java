/*
 * Serves dropdown options over HTTP for both GET and POST. performAjaxRequest picks an
 * IOptionRetrieval and passes it every request parameter as Properties. The retrieval is the class
 * named by the IAORCN parameter when it implements that interface, otherwise DDOptionsRetrieval.
 * The returned Option list is written as XML or, when transport=json, as a JSON-style object. Any
 * exception leaving performAjaxRequest is caught by doGet/doPost and written by handleException as
 * an XML options document carrying the error message.
 */
package com.garderen.vps.dropdown.ajax;

import com.garderen.vps.dropdown.option.IOptionRetrieval;
import com.garderen.vps.dropdown.option.Option;
import com.garderen.vps.dropdown.option.retrieval.DDOptionsRetrieval;
import com.garderen.wcm.util.StringUtility;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Ajax servlet which returns options in XML or JSON format.
 */
public class AjaxOptionServlet extends HttpServlet
{
	protected static Log logger = LogFactory.getLog(AjaxOptionServlet.class);
	
	
    /**
     * Request parameter whose value "json" switches the output from XML to JSON; any other value,
     * or no value, gives XML.
     */
    public static final String PARAM_TRANSPORT = "transport";
    public static final String PARAM_TRANSPORT_JSON_VALUE = "json";
	public static final String PARAM_CUSTOMCLASS = "IAORCN";
	
    protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException
    {
    	logger.debug("doGet");
        try
        {
            performAjaxRequest(req, resp);
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        	// ServletException and IOException from performAjaxRequest both end here, so the
        	// client gets an error document rather than a container error page.
        	handleException(resp, e);
        }
    }


    protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException
    {
    	logger.debug("doPost");
    	
        try
        {
            performAjaxRequest(req, resp);
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        	handleException(resp, e);
        }
    }
    
    
    /**
     * Writes the error in the same options root as a normal XML reply: one Option with a null
     * value and the localized message as text, then an exception element with the HTML-escaped
     * message.
     */
    protected void handleException(HttpServletResponse resp, Exception e) throws IOException
    {
    	resp.setContentType("text/xml; charset=UTF-8");        
    	resp.setHeader("Cache-Control", "no-cache");
        PrintWriter out = new PrintWriter(new OutputStreamWriter(resp.getOutputStream(), "UTF8"), true);
        
        out.write("<options>");
		
    	Option optException = new Option(null, e.getLocalizedMessage(), true);
    	out.write(optException.toXML());
		
		out.write("<exception>");
		out.write("<message>"+StringUtility.escapeHTML(e.getMessage())+"</message>");
		out.write("<trace><![CDATA[");
		out.write("]]></trace>");
		out.write("</exception>");
		
		out.write("</options>");
		
		out.flush();
    }
    
    
    protected void performAjaxRequest(HttpServletRequest request, HttpServletResponse response)
    				throws ServletException, IOException
    {
        try
        {
        	// Parameter and attribute dumping only runs at debug level; getParameterMap values are
        	// String arrays, so their class name and toString are what get logged.
        	if (logger.isDebugEnabled()) {
	        	Map pmap = request.getParameterMap();
	        	Iterator it = pmap.keySet().iterator();
	        	while (it.hasNext()) {
	        		Object o = it.next();
	        		if (pmap.get(o) == null && pmap.get(o) instanceof String) {
	        			logger.debug("pmap: "+o+" : null");
	        		} else {
	        			logger.debug("pmap: "+o+" : "+pmap.get(o).getClass().getName());
	        		}
	        		
	        		if (pmap.get(o) instanceof String) logger.debug("pmap: "+o+" : "+((String)pmap.get(o)));
	        		else logger.debug("pmap: "+o+" : "+pmap.get(o).toString());
	        	}
	        	
	        	Enumeration aenu = request.getAttributeNames();
	        	while (aenu.hasMoreElements()) {
	        		String o = (String)aenu.nextElement();
	        		logger.debug("aenu: "+o+" : "+request.getAttribute(o));
	        		
	        	}        		
        	}
        	
        	IOptionRetrieval optionRetrieval = null;
        	Class customClass = null;
        	String customClassName = null;
        	customClassName = request.getParameter(PARAM_CUSTOMCLASS);
        	logger.debug("custom class name = "+customClassName);
        	
        	if (customClassName != null) {
        		// Loaded without running static initializers; the class is instantiated only if it
        		// implements IOptionRetrieval, otherwise it is ignored and the default below is
        		// used. newInstance needs an accessible no-argument constructor.
        		customClass = Class.forName(customClassName, false, AjaxOptionServlet.class.getClassLoader());
        		
        		if (IOptionRetrieval.class.isAssignableFrom(customClass)) {
        			optionRetrieval = (IOptionRetrieval)customClass.newInstance();
        			logger.debug("got class instance = "+optionRetrieval);
        		}        		
        	}
        	
        	if (optionRetrieval == null) {
        		optionRetrieval = new DDOptionsRetrieval();
        		logger.debug("using default class (DropdownOptionRetrieval) ");
        	}
        	
            logger.debug("loading properties");
            // Each parameter name maps to its first value only, so for a=1&a=2 the retrieval sees
            // a=1; the transport and class-name parameters are passed along as well.
            Properties prop = new Properties();
            Enumeration pn = request.getParameterNames();
            while (pn.hasMoreElements()) {
            	Object k = pn.nextElement();
            	if (k instanceof String) {
            		Object v = request.getParameter((String)k);
            		if (v instanceof String) {
            			prop.setProperty((String)k, (String)v);
            		}
            	}
            }
        	
            logger.debug("retrieving options");
        	List results = optionRetrieval.getOptions(prop);
        	
        	
        	logger.debug("generating xml");
        	PrintWriter respout = new PrintWriter(new OutputStreamWriter(response.getOutputStream(), "UTF8"), true);
            response.setHeader("Cache-Control", "no-cache");
            StringBuffer out = new StringBuffer();
            Iterator it = results.iterator();
            // First item is written without a comma and each later one with a leading comma. For
            // example, three options give {'items':[o1,o2,o3], 'numItems':3}, and an empty list
            // gives {'items':[], 'numItems':0}.
            if (PARAM_TRANSPORT_JSON_VALUE.equals(request.getParameter(PARAM_TRANSPORT))) {
                response.setContentType("text/html; charset=UTF-8");
            	out.append("{'items':[");
            	int numItems = 0;
            	if (it.hasNext()) {
            		Option opt = (Option)it.next();
                	out.append(opt.toJSON());
                	numItems++;
            	}
            	while (it.hasNext()) {
            		Option opt = (Option)it.next();
                	out.append(",");
                	out.append(opt.toJSON());
                	numItems++;
                }
                out.append("], 'numItems':"+numItems+"}");
            } else {
                response.setContentType("text/xml; charset=UTF-8");
                // An empty result list yields <options></options>.
                out.append("<options>");
                while (it.hasNext()) {
                	Option opt = (Option)it.next();
                	out.append(opt.toXML());
                }
                out.append("</options>");
            }
            // The whole body is built in the buffer first, so nothing is printed if an Option
            // fails to serialize partway through.
            respout.print(out);
            respout.flush();

        }
        catch (ServletException e)
        {
            // ServletException is rethrown unchanged; any other exception, including IOException,
            // is wrapped with a fixed message and kept as the cause.
            throw e;
        }
        catch(Exception e)
        {
        	e.printStackTrace();
            throw new ServletException("Error retrieving list of options", e);
        }
    }
}
