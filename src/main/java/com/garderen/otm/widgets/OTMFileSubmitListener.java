package com.garderen.otm.widgets;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.Channel;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.client.javabean.Site;
import com.garderen.as.ui.common.widgets.FileSubmitListener;
import com.garderen.as.ui.common.widgets.IWidget;
import com.garderen.as.ui.common.widgets.WidgetSubmitEvent;
import com.garderen.otm.utils.OTMUtils;

/**
 * For OTM events, this file submit listener writes the value onto the managed object. For channels
 * and sites, it also files the chosen file into a file channel.
 */
public class OTMFileSubmitListener extends FileSubmitListener
{
	
    /**
     * Populates the ManagedObject with the value. Override to provide custom
     * functionality.
     *
     * @param WidgetSubmitEvent evt
     * @throws AuthorizationException
     * @throws ApplicationException
     * @throws ValidationException
     */
    public void populateInstance(WidgetSubmitEvent evt)
                throws AuthorizationException, ApplicationException, ValidationException
    {
    	// Events that are not OTM events use the inherited population.
    	if (evt instanceof OTMWidgetSubmitEvent)
    	{
    		OTMWidgetSubmitEvent OTMevt = (OTMWidgetSubmitEvent)evt;
    		IWidget widget = evt.getWidget(); 
    		ManagedObject mo = OTMevt.getManagedObject();
    		// Get the value from the event passed to this listener.
    		Object value = evt.getValue();
    		
    		// Get the attribute of the managed object this widget represents.
    		AttributeDefinitionData data = widget.getAttributeDefinitionData(); 
    		mo.setAttributeValue(data.getName(), value); 
    	}
    	else
    	{
    		super.populateInstance(evt);
    	}
    }
    
    /**
     * Sets up a channel to hold the associated file when a Channel or Site is created.
     * 
     * @param evt - the submit event occured 
     * @throws - AuthorizationException 
	 * @throws - ValidationException 
	 * @throws - ApplicationException 
     */
	public void submitPerformed(WidgetSubmitEvent evt) throws AuthorizationException, ValidationException, ApplicationException 
	{

		// The inherited submit handling runs first for every event type, before any OTM work.
		super.submitPerformed(evt); 
		
		// If this is an OTM event, we might have work to do.
		if (evt instanceof OTMWidgetSubmitEvent)
    	{		
			OTMWidgetSubmitEvent OTMevt = (OTMWidgetSubmitEvent)evt;
    		ManagedObject mo = OTMevt.getManagedObject();
			
			// Only interested in channels and sites
			if (mo instanceof Channel || mo instanceof Site)
			{
				// This cast assumes the event's widget is an OTMFileTransformingWidget. Any other
				// widget type throws ClassCastException here.
				OTMFileTransformingWidget widget = (OTMFileTransformingWidget)evt.getWidget(); 

				// Create the file channel
	            // Put the file to the file channel
				Object value = evt.getValue();
				
				// A null or empty value means no file was chosen, so no channel is created.
				if (value != null && value.toString().length() > 0)
				{
					String fileId = null;

					//We need to turn the placement into a file id.
					fileId = widget.getFileIdFromPlacementPath(value.toString()); 
				
					// A channel's site is looked up, and a site is used directly. Unless both a
					// site and a file id are found, nothing is created or associated.
					Site theSite = null;
					// We need the site for the channel
					if (mo instanceof Channel)
					{
						theSite = OTMUtils.getSiteByChannel((Channel)mo);
					}
					else if (mo instanceof Site)
					{
						theSite = (Site)mo;
					}
					if (theSite != null && fileId != null)
					{
						// The channel has to exist before the file id can be associated with it.
						Channel fileChannel = OTMUtils.createFileChannel(theSite); 

						// Associate the file with the file channel
						OTMUtils.associateContentToChannel(fileId, fileChannel);
					}
				}
			}
        }
	}

}
