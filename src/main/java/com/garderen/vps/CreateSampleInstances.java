/*
 * Finds every content instance of a named content type whose given attribute equals an old value,
 * sets that attribute to a new value and commits each instance in turn. Results are read in pages,
 * and each hit is reloaded by its content management id with different request parameters before
 * it is changed. A second routine creates numbered sample instances of the same type under one
 * logical path.
 */
package com.garderen.vps;

import com.garderen.as.client.common.AsObjectRequestParameters;
import com.garderen.as.client.common.ContentInstanceDBQuery;
import com.garderen.as.client.common.ContentInstanceWhereClause;
import com.garderen.as.client.common.RequestParameters;
import com.garderen.as.client.common.ref.ContentTypeRef;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.IPagingList;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.client.javabean.ObjectType;
import com.garderen.as.client.javabean.QueryManager;
import com.garderen.config.client.appserver.AppServerClient;
import com.garderen.util.StringQueryOp;

import java.util.Iterator;
import java.util.List;

public class CreateSampleInstances {
	public static void main(String args[]) throws Exception {
		AppServerClient appServerClient = new AppServerClient("cms-server.example", 7021, "vgnadmin", "<password>");
		
	 // The arguments pick type testCTD and rewrite extensible-0 from pippo51 to pluto51.
	 changeValues("testCTD", "extensible-0", "pippo51", "pluto51");
		
	}
	
	private static void changeValues(String ctName, String attrName, String oldValue, String newValue) throws Exception {
		ObjectType ct = ObjectType.findByName(ctName);
		ContentInstanceDBQuery query = new ContentInstanceDBQuery(new ContentTypeRef(ct));
		
		ContentInstanceWhereClause where = new ContentInstanceWhereClause();
		where.checkAttribute(attrName, StringQueryOp.EQUAL, oldValue);
		query.addWhereClause(where);
		
		AsObjectRequestParameters reqParams = new RequestParameters(true);
		IPagingList ipl = QueryManager.execute(query, reqParams);
		// Each call to next() yields a List of up to 1000 instances rather than a single instance.
		Iterator iter = ipl.pageIterator(1000);
		while (iter.hasNext()) {
			List page = (List) iter.next();
			Iterator jter = page.iterator();
			while (jter.hasNext()) {
				ContentInstance readOnlyCi = (ContentInstance) jter.next();
				// reload a writable copy of the instance
				RequestParameters rp = new RequestParameters(false);
				rp.setStreamLobs(true);
				ContentInstance ci = 
					(ContentInstance) ContentInstance.findByContentManagementId(readOnlyCi.getContentManagementId(), rp);
				// Nothing catches exceptions here, so a failed lookup or commit ends the whole run
				// with the instances already committed left changed.
				ci.setAttributeValue(attrName, newValue);
				ci.commit();
			}
		}
		
	}
	

	private static void createSampleInstances() throws Exception {
		ObjectType ct = ObjectType.findByName("testCTD");
		
		
		for (int i=0; i<1000; i++) {
			ManagedObject mo = ct.newInstance();
			mo.setLogicalPath("/test");
			// Values run pippo0 to pippo999, so for example i = 51 produces pippo51, the value
			// main rewrites.
			mo.setAttributeValue("extensible-0", "pippo" + String.valueOf(i));
			mo.commit();
			
			System.out.println(i);
		}
	}
}
