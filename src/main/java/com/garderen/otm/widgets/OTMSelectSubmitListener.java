/*
 * Handles the submit of a reference select widget on an object editor. populateInstance stores the
 * submitted value on the event's managed object when the event is an OTMWidgetSubmitEvent, and
 * otherwise uses the inherited handling. submitPerformed runs the inherited submit first. Then,
 * for an OTM event on a Channel or Site with a non-empty value, it reads a content type id out of
 * the widget's data and finds the owning site. It associates that content type with the site and
 * places the selected item in the site's select channel.
 */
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
 * <p>Description: OTMSelectSubmitListener</p>
 */
public class OTMSelectSubmitListener extends SPFSelectorSubmitListener
{
	
	public OTMSelectSubmitListener()
	{
		super();
	}
	
	/* (non-Javadoc)
	 * @see com.garderen.as.ui.common.widgets.TransformingWidgetSubmitListener#populateInstance(com.garderen.as.ui.common.widgets.WidgetSubmitEvent)
	 */
	public void populateInstance(WidgetSubmitEvent evt)
		throws AuthorizationException, ApplicationException, ValidationException
	{
		// OTM events carry the managed object being edited, so the value goes straight onto it;
		// any other event type falls through to the superclass.
		if (evt instanceof OTMWidgetSubmitEvent) {
			OTMWidgetSubmitEvent OTMevt = (OTMWidgetSubmitEvent)evt;
			
			IWidget widget = evt.getWidget();
			ManagedObject mo = OTMevt.getManagedObject();
			Object value = evt.getValue();
			AttributeDefinitionData data = widget.getAttributeDefinitionData();
			// The attribute name comes from the widget's attribute definition, and the raw
			// submitted value is stored with no conversion.
			mo.setAttributeValue(data.getName(), value);

		} else {
		
			super.populateInstance(evt);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.garderen.as.ui.common.widgets.TransformingWidgetSubmitListener#submitPerformed(com.garderen.as.ui.common.widgets.WidgetSubmitEvent)
	 */
	public void submitPerformed(WidgetSubmitEvent evt)
			throws AuthorizationException, ValidationException, ApplicationException {
		
		// The inherited submit runs before any of the site and channel association below.
		super.submitPerformed(evt);

		if (evt instanceof OTMWidgetSubmitEvent)
		{
			OTMWidgetSubmitEvent OTMevt = (OTMWidgetSubmitEvent)evt;
			// The cast requires the event's widget to be an OTMSelectTransformingWidget, the
			// widget that registers this listener.
			OTMSelectTransformingWidget widget = (OTMSelectTransformingWidget)evt.getWidget();
			ManagedObject mo = OTMevt.getManagedObject();
			if (mo instanceof Channel || mo instanceof Site) {
				Object value = evt.getValue();
				ContentInstance ci = null;
				ContentType ct = null;
				// A null value, or one whose string form is empty, skips all association work.
				if (value != null && value.toString().length() > 0) {
					String ctId = widget.getData();
		            // The content type id is the text between the first <contentType> and the
		            // following </contentType> in the widget data. For example,
		            // "x<contentType>abc</contentType>y" gives "abc". The data must contain the
		            // opening tag, or myArray[1] does not exist.
		            String[] myArray = ctId.split("<contentType>");
		            myArray = myArray[1].split("</contentType>");
		            ctId = myArray[0];
					// The id and the submitted value are both treated as content management ids,
					// and both lookups use immutable, top-relation-only request parameters.
					ct = (ContentType)ManagedObject.findByContentManagementId(new ManagedObjectVCMRef(ctId), RequestParameters.getImmutableInstanceTopRelationOnly());
					ci = (ContentInstance)ManagedObject.findByContentManagementId(new ManagedObjectVCMRef(value.toString()), RequestParameters.getImmutableInstanceTopRelationOnly());
					Site theSite = null;
					if (mo instanceof Channel) {
						// A channel's site is found through OTMUtils; a site being edited is used
						// as is.
						theSite = OTMUtils.getSiteByChannel((Channel)mo);
					} else if (mo instanceof Site) {
						theSite = (Site)mo;
					}
					// If no site is found, nothing is associated.
					if (theSite != null) {
						OTMUtils.associateContentTypeToSite(ct, theSite);
						// The select channel is obtained for the site after the type association,
						// and the submitted id is then attached to that channel.
						Channel selectChannel = OTMUtils.createSelectChannel(theSite);
						OTMUtils.associateContentToChannel(value.toString(), selectChannel);
					}
				}
			}
		}
	}
}
