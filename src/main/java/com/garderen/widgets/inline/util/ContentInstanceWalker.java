/*
 * Walks a content instance tree depth first and wraps each part in the matching visitable before
 * passing it to an AsVisitor. The visitor first sees the object itself. Then, for each attribute
 * name, it gets the AttributeData and after that the object paired with that name. Each row of
 * each relation follows, handled the same way recursively. The walker keeps no state between
 * calls, so one instance can be reused.
 */
package com.garderen.widgets.inline.util;

import com.garderen.as.client.common.AttributeData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.javabean.AttributedObject;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.IAttributedObject;

import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Walks a content instance, its attributes and all relation rows,
 * passing each of them to a visitor.
 */

public class ContentInstanceWalker {
	
	/**
	 * A null instance produces no visits at all.
	 */
	public void walk(ContentInstance ci, AsVisitor v) throws RemoteException, ApplicationException {
		
		if (ci != null) {
			
			processTopRelation(ci,v);			
		}
	}
	

	private void processTopRelation(com.garderen.as.client.javabean.ContentInstance ci, com.garderen.widgets.inline.util.AsVisitor v) throws ApplicationException {
		
		if (ci != null) {
			AsVisitableAttributedObject vAo = new AsVisitableAttributedObject(ci);
			vAo.accept(v);
			processRelationRowAttrs(ci,v);
			
		 	// Hashtable keys come in no defined order, so the visitor may receive relations in any
		 	// order.
		 	Hashtable allRelns = ci.getAllRelations();
		 	Enumeration relnNames = allRelns.keys();
			while(relnNames.hasMoreElements()) {
				String key = (String)relnNames.nextElement();
				AttributedObject[] relations = (AttributedObject[])allRelns.get(key);
				
				processRelation(relations,v);
			}
		}
	}


	/**
	 * A null or empty array is skipped, and processRelationRow skips any null rows inside it.
	 */
	private void processRelation(AttributedObject aos[], AsVisitor v) throws ApplicationException {
		
		if (aos != null && aos.length > 0) {
			for (int i = 0; i < aos.length; i++) {
				AttributedObject ao = aos[i];
				processRelationRow(ao,v);
			}
		}
	}

	
    private void processRelationRow(AttributedObject ao, AsVisitor v) throws ApplicationException {

        if (ao != null) {
        	AsVisitableAttributedObject vAo = new AsVisitableAttributedObject(ao);
			vAo.accept(v);

        	// Row attributes are visited before the row's nested relations, so a visitor sees a
        	// parent row's values before any child row.
        	processRelationRowAttrs(ao,v);
        	
		 	Hashtable allRelns = ao.getAllRelations();
		 	Enumeration relnNames = allRelns.keys();
			while(relnNames.hasMoreElements()) {
				String key = (String)relnNames.nextElement();
				AttributedObject[] relations = (AttributedObject[])allRelns.get(key);
				
				processRelation(relations,v);
			}
        }
    }
    
    private void processRelationRowAttrs(IAttributedObject ao, AsVisitor v)
    		throws ApplicationException {
    	
    	
    	if (ao != null) {
    		

    		// For a ContentInstance the attribute names are taken
    		// from its attribute data instead of getAttributeNames()
        	
        	String[] attrNames = new String[0];
    		// If a ContentInstance returns null attribute data, the empty array stays in place and
    		// no attributes are visited.
    		if (ao instanceof ContentInstance) {
    			ContentInstance ci = (ContentInstance) ao;
    			
				AttributeData[] ads = ci.getAttributes();
				
				if (ads != null) {
    				attrNames = new String[ads.length];

    				for (int i=0; i< ads.length; i++) {
    					AttributeData ad = ads[i];
    					attrNames[i] = ad.getName();
    				}
    			}
			} 
    		else {
    			attrNames = ao.getAttributeNames();
    		}
    			
        		for (int i = 0; i < attrNames.length; i++) {
        			String n = attrNames[i];
        			// The value is looked up again by name on the same object, so both callbacks
        			// below refer to attribute n.
        			AttributeData ad = ao.getAttribute(n);
        			AsVisitableAttributeData vAd = new AsVisitableAttributeData(ad);
        			vAd.accept(v);
        			
        			AsVisitableAttribute va = new AsVisitableAttribute(ao, n);
        			va.accept(v);
        		}
    	}
    }

}
