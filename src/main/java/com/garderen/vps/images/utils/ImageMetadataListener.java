package com.garderen.vps.images.utils;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.client.javabean.StaticFile;
import com.garderen.as.server.event.AsEvent;
import com.garderen.as.server.event.AsPrePersistenceEvent;
import com.garderen.as.server.event.IAsEventListener;
import com.garderen.util.CustomerMsg;
import com.garderen.wcm.util.WCMImageViewer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * This listener will extract following metadata properties 
 * from the Static File: mimetype, width, height, fileSize and
 * push it into the static file custom attributes.
 * 
 * You will need to alter the listener configuration 
 * to point to this class.
 *
 */

public class ImageMetadataListener implements IAsEventListener{
	
	/******************* LOCAL IMPLEMENTATION OF THE LISTENER CALLBACK METHODS *****/


	  /**
	   * @see com.garderen.as.server.event.IAsEventListener#consume(com.garderen.as.server.event.AsEvent)
	   */
	  public void consume(AsEvent event)
	    throws
	      ApplicationException,
	      AuthorizationException,
	      ValidationException
	  {
		  
		  //Maximum accepted size of the static file in bytes
		  long MAX_FILE_SIZE = 1000000;

		  
	    if (event != null) {
	      if (event instanceof AsPrePersistenceEvent) {
	    	if ("PrePersistence.Create".equals(event.getType()) || 
	          "PrePersistence.Update".equals(event.getType())) {
	        	  
	            AsPrePersistenceEvent preEvent = (AsPrePersistenceEvent)event;
	            ManagedObject mo = preEvent.getManagedObject();
	            if (mo != null && mo instanceof StaticFile) {
	              StaticFile sf = (StaticFile) mo;
	              // obtain the image file and extract the mime type
	  		      long fileSize = 0;
				  ImageInfo imageInfo = new ImageInfo();
	  		      int width = 0;
			      int height = 0;
			      String mimeType = "";
			      ByteArrayInputStream bais = null;
			      
				  try (InputStream is = sf.getFileContents()) {
					  byte img[] = WCMImageViewer.convertImageStreamToBytes(is);
					  fileSize = img.length;
					  //reject files above the size limit
					  if (fileSize > MAX_FILE_SIZE){
						  throw ValidationException.getOne(this, CustomerMsg.getMsgObject("File size exceeds the limit of " + MAX_FILE_SIZE + " bytes"), new IllegalStateException());
					  };
					  bais = new ByteArrayInputStream(img);
					  imageInfo.setInput(bais);
					  
				  } catch (IOException e){
					  throw ApplicationException.getOne(this, e);
				  };
				  if (imageInfo.check()){
					  width = (int) imageInfo.getWidth();
					  height = (int) imageInfo.getHeight();
					  mimeType = imageInfo.getMimeType();
				  }
				  /* Setting custom attributes:
				   *   !!! EDIT THEM TO MATCH THE CUST ATTR IN THE DB
				   */
				  sf.setAttributeValue("width", (width > 0) ? Integer.valueOf(width) : null);	              
				  sf.setAttributeValue("height", (height > 0) ? Integer.valueOf(height) : null);	              
				  sf.setAttributeValue("mimeType", (mimeType.length() > 0) ? mimeType : null);	              
				  sf.setAttributeValue("fileSize", fileSize);	              
	            	            
	            };	            
			  
	    	  
	          
	        };
	      };
	    };
	  }

	  /**  
	    * @see com.garderen.as.server.event.IAsEventListener#getPriority()
	    */
	  public int getPriority()
	  {
	    return 100;
	  }  

	
	
	
}
