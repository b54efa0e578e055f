package com.garderen.widgets.inline;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.server.event.AsEvent;
import com.garderen.as.server.event.AsPrePersistenceEvent;
import com.garderen.as.server.event.IAsEventListener;
import com.garderen.logging.context.ContextLogger;
import com.garderen.util.CustomerMsg;
import com.garderen.util.MsgObject;
import com.garderen.widgets.inline.util.TagRelationPopulator;

import java.rmi.RemoteException;

/**
 * PrePersistence handler for links that are in the content. Listens for
 * pre-persistence events on content instances and updates the records of
 * the inline tags found in them.
 *
 */

public class InlineTagPersistenceListener implements IAsEventListener {
	
	private static final ContextLogger log = ContextLogger.getLogger(InlineTagPersistenceListener.class);

	/**
	 * Returns the priority of this event listener.
	 */
	public int getPriority() {
		return 1000;
	};
	
	/**
	 * This is the primary routine called by active server.  For each item registered as  
	 * an event listener, the consume function will be called. 
	 */
	public void consume(AsEvent event) throws ApplicationException, AuthorizationException, ValidationException {
		
		// Only an event whose class is exactly AsPrePersistenceEvent is handled. A subclass of it
		// takes the ignored branch.
		log.debug("consume - In consume method");
		
		// Determine the type of processing to perform. 
		if (event.getClass() == AsPrePersistenceEvent.class) {
			
			log.debug("consume - Event consume prepresistence");
			consumePrePersistenceEvent ((AsPrePersistenceEvent) event);

			
		} else {
			// Other event types are ignored
			log.debug("consume - Event ignored");
		}
	}

	protected void consumePrePersistenceEvent(AsPrePersistenceEvent event) throws ApplicationException {

		//----------------------------------------------------------------
		// Handle pre-persistence for the managed object being persisted
		//----------------------------------------------------------------
		
  		ManagedObject mo = event.getManagedObject();
		
		//only take action on Content Instances
		if( mo instanceof ContentInstance  ) {
			
			log.debug("consumePrePersistence - PrePersistence event captured, "+ mo.getName());	
			// Managed objects that are not content instances pass through untouched.
			ContentInstance ci = (ContentInstance) mo;
			
			//Handle the work of updating the link table(s)
			TagRelationPopulator pop = new TagRelationPopulator();
			try {
				// A new populator is created for each event, so no state carries over between
				// persistence calls.
				pop.populate(ci, false); 
				
			} catch (RemoteException e) {
	            // Each checked failure from populate is rethrown as ApplicationException with the
	            // original as its cause. This matches the single exception type this method
	            // declares.
	            MsgObject msgObj = CustomerMsg.getMsgObject(
	                    "consumePrePersistence - INLINETAG - Error in PrePersistanceEvent.");
	            throw ApplicationException.getOne(this, msgObj, e);
				
			} catch (ValidationException e) {
	            MsgObject msgObj = CustomerMsg.getMsgObject(
	            		"INLINETAG - Error in PrePersistanceEvent.");
	            throw ApplicationException.getOne(this, msgObj, e);
	            
	        } catch (AuthorizationException e) {
	            MsgObject msgObj = CustomerMsg.getMsgObject(
	            		"INLINETAG - Error in PrePersistanceEvent.");
	            throw ApplicationException.getOne(this, msgObj, e);
	            
	        }
			
			pop = null;
			log.debug("consumePrePersistence - PrePersistence event processed successfully, "+ mo.getName());
			
		}else{
			
			log.debug("consumePrePersistence - PrePersistence event ignored, not a Content Instance");
			
		}
	}
}
