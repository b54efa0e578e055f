package com.garderen.otm.widgets;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.ui.common.property.PropertyPage;
import com.garderen.as.ui.common.property.PropertyUtils;
import com.garderen.as.ui.common.widgets.RiGeneralSelectTransformingWidget;
import com.garderen.otm.utils.OTMUtils;

import java.util.Locale;
import java.util.Map;

/**
 * General select transforming widget that filters its dropdown by the edited object's select
 * channel and registers OTMSPFSelectorSubmitListener.
 */
public class OTMGeneralSelectTransformingWidget extends RiGeneralSelectTransformingWidget
{
	/**
	 * Cached after the first lookup that yields a value. It stays null while no property page is
	 * found, so the lookup is retried on the next call.
	 */
	private String channelId = null;
	
	/**
	 * Constructor for adding the correct BasicSubmitEventListener for a widget.
	 */
	public OTMGeneralSelectTransformingWidget
	(AttributeDefinitionData attributeDefinitionData)
	{
		super(attributeDefinitionData);
	}
	
	/**
	 * Defines the subcomponent you would like to inject into the
	 * BasicSubmitEventListener for this widget. The OTMSPFSelectorSubmitListener is
	 * defined and will be used here.
	 */
	protected void configureSubmitEventListener ()
	{
	  addSubmitEventListener(new OTMSPFSelectorSubmitListener());
	}

	/**
	 * Intially sets up the dropdown of a General Select Widget
	 * @param params - a map of information used to set up a dropdown
	 * @param head - passed on to the superclass
	 * @param locale - the locale for the values
	 */
	protected void initializeParameters(Map params, boolean head,
			Locale locale) throws ValidationException, AuthorizationException,
			ApplicationException {
		// The parent initialises the parameters first, and the channel id is added afterwards.
		super.initializeParameters(params, head, locale);
		
		// Get the channel Id
		if (channelId == null)
		{
			// The lookup needs the property page of the current request.
			PropertyPage page = PropertyUtils.getPropertyPage(this._request); 

			//get the select channel id for the edited object
			if (page != null)
			{
				String objectId = page.getObjectId();
				// The result goes into params under "channelId" even when it is still null.
				channelId = OTMUtils.getSelectChannelId(objectId);
			}
		}
		
		// Used to filter the listing
		params.put("channelId", channelId);
		
	}
	

}
