package com.garderen.otm.widgets;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.RequestParameters;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.Channel;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.client.javabean.Site;
import com.garderen.as.ui.common.widgets.IWidget;
import com.garderen.as.ui.common.widgets.SPFSelectorSubmitListener;
import com.garderen.as.ui.common.widgets.WidgetSubmitEvent;
import com.garderen.otm.utils.OTMUtils;

/**
 * For OTM events, this selector submit listener writes the value onto the managed object. For
 * channels and sites, it also links the selected content and its type to the site.
 */
public class OTMSPFSelectorSubmitListener extends SPFSelectorSubmitListener 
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
     * Associates the selected content's type with the site and puts the
     * content into the site's select channel when a Channel or Site is submitted.
     * 
     * @param evt - the submit event occurred 
     * @throws AuthorizationException 
	 * @throws ValidationException 
	 * @throws ApplicationException 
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
				// Only a value exactly 40 characters long is treated as a content id. Any other
				// value, including null or empty, does nothing.
				Object value = evt.getValue();
				
				ManagedObject linkedMo = null;
				
				ContentType ct = null;
				// If a content id is selected
				if (value != null && value.toString().length() == 40)
				{
					// The content is looked up by its management id, using immutable request
					// parameters that load only the top relation.
					linkedMo = ManagedObject.findByContentManagementId
						(new ManagedObjectVCMRef(value.toString()), RequestParameters.getImmutableInstanceTopRelationOnly());
					// Get the Content Type
					Site theSite = null; 
					// Only a content instance yields a content type. For any other object, theSite
					// stays null and nothing is linked.
					if (linkedMo instanceof ContentInstance)
					{
						ContentInstance ci = (ContentInstance)linkedMo; 
						// This cast assumes a content instance's object type is a ContentType.
						ct = (ContentType)ci.getObjectType();
						
						// We need the site for the channel
						if (mo instanceof Channel)
						{
							theSite = OTMUtils.getSiteByChannel((Channel)mo);
						}
						else if (mo instanceof Site)
						{
							theSite = (Site)mo;
						}
					}
					if (theSite != null && ct != null)
					{	
						// The type is associated with the site before the select channel is
						// created and the content is put into it.
						OTMUtils.associateContentTypeToSite(ct, theSite); 
						
						// Create/get the select channel for this site
						Channel selectChannel = OTMUtils.createSelectChannel(theSite); 

						// Associate the selected content with the select channel
						OTMUtils.associateContentToChannel(value.toString(), selectChannel);
					}
				}
			}
    	}
    }
}
