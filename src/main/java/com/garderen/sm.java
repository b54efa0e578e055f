/*
 * Connects an application server client and creates static files 1000.txt to 4500.txt under
 * /testfiles, 3501 in all, each holding its own number as UTF-8 text.
 */
package com.garderen;

import com.garderen.as.client.javabean.ContentManagementOps;
import com.garderen.config.client.appserver.AppServerClient;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * Creates static files programatically.
 *
 */
public class sm {
    public static void main(String[] args) throws Throwable {
        new AppServerClient("cms-dev.example", 7021, "ADMIN_USER", "ADMIN_PASSWORD");
        
        for (int i=1000; i<4501; i++) {
	        StringBuffer sb = new StringBuffer(String.valueOf(i)); 
	        String name = sb.toString();
	        InputStream is = new ByteArrayInputStream(name.getBytes("UTF-8"));
	        try{
	        // An exception for one file is discarded so the loop goes on to the next, and the
	        // index is printed either way.
	        ContentManagementOps.createStaticFile("/testfiles", "/testfiles", i+".txt", is);
	        }catch(Exception e){}
	        System.out.println(i);
	       
        }
    }
}
