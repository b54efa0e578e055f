/*
 * Finds the ContentInstance behind the current request. It takes the HttpServletRequest from a
 * widget context map under "CONTEXT_REQUEST", asks PropertyUtils for that request's PropertyPage,
 * and reads the page attribute "vignette.coe.ContentInstance". When debug logging is on,
 * getContentInstance first dumps every page attribute, every request attribute and, if one is
 * present, the attributes of a ContentRelationInstance stored in the request under
 * "parentRelationAttr". lookupMO stands apart: it resolves a managed object from an id string. The
 * class holds no state beyond its shared logger.
 */
package com.garderen.vps.dropdown.utility;

import com.garderen.as.client.common.AttributeData;
import com.garderen.as.client.common.ContentRelationInstance;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.ui.common.property.PropertyPage;
import com.garderen.as.ui.common.property.PropertyUtils;

import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class provides utilities for finding the content instance handled within the framework of a Linked 
 * List Data type. Typically this type of data cannot be accessed via normal widget-based means as the data
 * cannot be rendered in the context of a viewed content instance. 
 */
public class RuntimeContentInstanceUtility {

    /**
     * Shared logger for the class; its debug level decides whether getContentInstance runs the
     * attribute dumps.
     */
    static Log log = LogFactory.getLog(RuntimeContentInstanceUtility.class);

    /**
     * Returns the active ContentInstance stored in the property page of the
     * current request.
     * 
     * @param context the widget context map holding the request. 
     * @return the ContentInstance, or null if none is found.
     */
    public static ContentInstance getContentInstance(Map context) {
        // Stays null unless the request, the property page and a ContentInstance-typed attribute
        // are all found; each failed step falls through to the final return.
        ContentInstance toReturn = null;

        HttpServletRequest request = getRequest(context);

        // getRequest returns null when "CONTEXT_REQUEST" is absent or not a request, so the method
        // then returns null without calling PropertyUtils.
        if(request != null) {
            log.info("got request, getting prop.page");
            PropertyPage page = PropertyUtils.getPropertyPage(request);
            if(page != null) {
            	// The diagnostic block only reads and logs and changes nothing used below, so the
            	// lookup result is the same whether or not debug logging is enabled.
            	if(log.isDebugEnabled()){
            		log.debug("");
            		log.debug("");
            		log.info("got prop.page, debug attributes");
            		log.debug("");
            		// Each key is turned into a string with toString to fetch its value through
            		// getAttribute; null keys and values are skipped so the logging never
            		// dereferences null.
            		Iterator it = page.getAttributes().keySet().iterator();
            		while (it.hasNext()) {
						Object k = it.next();
						if(k!=null){
							Object v = page.getAttribute(k.toString());
							log.debug("Page Attr Debug : key = "+k.toString());
							if(v!=null){
								log.debug("Page Attr Debug : value object type = "+v.getClass().getName());
								log.debug("Page Attr Debug : value object value = "+v.toString());
							}
						}
					}
            		log.debug("");
            		log.debug("");
            		{
	            		// The same dump for the servlet request's own attributes, walked through
	            		// the Enumeration of attribute names.
	            		Enumeration en = request.getAttributeNames();
	            		while (en.hasMoreElements()) {
							Object k = en.nextElement();
							if(k!=null){
								Object v = request.getAttribute(k.toString());
								log.debug("Request Attr Debug : key = "+k.toString());
								if(v!=null){
									log.debug("Request Attr Debug : value object type = "+v.getClass().getName());
									log.debug("Request Attr Debug : value object value = "+v.toString());
								}
							}
						}
            		}
            		log.debug("");
            		log.debug("");
            		log.debug("");
            		{
	            		log.debug("DEBUG parentRelationAttr");
	            		Object tmp = request.getAttribute("parentRelationAttr");
	            		// The instanceof test guards the cast; anything other than a
	            		// ContentRelationInstance, including null, is logged as empty.
	            		if(tmp!=null && (tmp instanceof ContentRelationInstance)){
	            			log.debug("parentRelationAttr is a CRI");
	            			// An ApplicationException from any attribute lookup ends this dump
	            			// early but is caught here, so the content instance lookup below still
	            			// runs.
	            			try{
		            			ContentRelationInstance parentRelationAttr = (ContentRelationInstance)tmp;
		            			String[] names = parentRelationAttr.getAttributeNames();
		            			for (int i = 0; i < names.length; i++) {
	            					log.debug(names[i]+" = "+parentRelationAttr.getAttribute(names[i]).getValue());
	            					log.debug(names[i]+".getParentData() = "+parentRelationAttr.getAttribute(names[i]).getParentData());
            					}
		            			log.debug("");
	            				// Parent relation key attributes are logged with their definition
	            				// name, value and parent data, while the relation key attributes
	            				// that follow are logged with name and value only.
	            				AttributeData[] prk = parentRelationAttr.getParentRelationKeyAttributes();
	            				for (int i = 0; i < prk.length; i++) {
	            					log.debug("prk["+i+"] : "+prk[i].getAttributeDefinition().getName()+" = "+prk[i].getValue());
	            					log.debug("prk["+i+"].getParentData() : "+prk[i].getParentData());
            					}
	            				log.debug("");
	            				AttributeData[] rka = parentRelationAttr.getRelationKeyAttributes();
	            				for (int i = 0; i < rka.length; i++) {
	            					log.debug("rka["+i+"] : "+rka[i].getAttributeDefinition().getName()+" = "+rka[i].getValue());
            					}
	            				log.debug("");
	            			}catch(ApplicationException e){
	            				log.debug(e);
	            				e.printStackTrace();
	            			}
	            		}else{
	            			log.debug("parentRelationAttr seems to be empty");
	            		}
            		}
            	}
            	log.info("got prop.page, getting content instance");
                // A missing attribute and an attribute of another type both yield null, so callers
                // only ever receive a real ContentInstance.
                Object obj = page.getAttribute("vignette.coe.ContentInstance");
                if(obj instanceof ContentInstance) {                    
                    log.info("got ContentInstance");
                    toReturn = (ContentInstance) obj;
                }else{
                	log.info("null content instance");  
                	toReturn = null;
                }
                // This runs at info level whenever a page exists, independently of the debug block
                // above, and logs each attribute key with its value.
                Map att = page.getAttributes();
                Iterator it = att.keySet().iterator();
                while(it.hasNext()){
                	Object o = it.next();
                	log.info("prop.page attributes : "+o +" : "+att.get(o));	
                }
                // getBaseObject is called only so that it can be logged; its checked exceptions
                // are caught, so a failure here never stops the method from returning the instance
                // found above.
                try{
	                Object o = page.getBaseObject();
	                if(o!=null){
	                	log.info("prop.page getBaseObject : "+o.getClass().getName()+" : "+o);
	                }else{
	                	log.info("prop.page getBaseObject return null");
	                }
                }catch(ApplicationException e){
                	e.printStackTrace();
                }catch(AuthorizationException e){
                	e.printStackTrace();
                }catch(ValidationException e){
                	e.printStackTrace();
                }
            }
        }
        return toReturn;
    }

    /**
     * Return the HttpServletRequest
     * 
     * @param context
     * @return The HttpServletRequest. This method examines the current  context hashmap for the request.
     */
    public static HttpServletRequest getRequest(Map context) {
        // The entry must be an HttpServletRequest; absence or any other type returns null instead
        // of failing on the cast.
        Object obj = context.get("CONTEXT_REQUEST");
        if(obj != null && obj instanceof HttpServletRequest) {
            log.info("got request");
            return (HttpServletRequest) obj;
        }
        return null;
    }
    
    /**
     * Builds a ManagedObjectVCMRef from the id string and retrieves the managed object it points
     * to; retrieval exceptions propagate to the caller unchanged.
     */
    public static ManagedObject lookupMO(String id) throws ApplicationException, ValidationException, RemoteException{
    	ManagedObjectVCMRef vref = new ManagedObjectVCMRef(id);
    	if(vref==null){
    		return null;
    	}else{
	    	return vref.retrieveManagedObject();
	    	
    	}
    }
}
