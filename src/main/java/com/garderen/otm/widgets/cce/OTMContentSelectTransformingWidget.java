/*
 * Content select transforming widget that registers OTMContentSelectSubmitListener for its
 * submits. It also adds a "channelId" entry to the parameters used to render the select. That id
 * is looked up from the property page's object id and kept in a field for later calls. setValue
 * adds nothing to the inherited behaviour.
 */
package com.garderen.otm.widgets.cce;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.ui.common.property.PropertyPage;
import com.garderen.as.ui.common.property.PropertyUtils;
import com.garderen.otm.utils.OTMUtils;
import com.garderen.wcm.widgets.wcmcontentselect.WCMContentSelectTransformingWidget;

import java.util.Locale;
import java.util.Map;

/**
 * <p>Description: OTMContentSelectTransformingWidget</p>
 */
public class OTMContentSelectTransformingWidget extends WCMContentSelectTransformingWidget
{
	/**
	 * Stays null until a lookup returns a non-null id, so a lookup that yields nothing is retried
	 * on the next call.
	 */
	private String channelId = null;
	/**
	 * @param data
	 */
	public OTMContentSelectTransformingWidget(AttributeDefinitionData data)
	{
		super(data);
	}

	/* (non-Javadoc)
	 * @see com.garderen.as.ui.common.widgets.WidgetImpl#configureSubmitEventListener()
	 */
	protected void configureSubmitEventListener()
	{
		addSubmitEventListener(new OTMContentSelectSubmitListener());
	}

	/***************************************************************************
	 * Method initializeParameters. This method extends the standard Select tag to
	 * provide the select channel id of the current object.
	 *
	 * @param params - Map
	 * @param head - boolean
	 * @param locale - Locale
	 */
	protected void initializeParameters (Map params, boolean head, Locale locale)
		throws ValidationException, AuthorizationException, ApplicationException
	{
        // The superclass parameters are filled in first, so the put below replaces any "channelId"
        // entry they contain.
        super.initializeParameters(params, head, locale);
        if (channelId == null) {
        	PropertyPage page = PropertyUtils.getPropertyPage(_request);
            // Without a property page, no lookup happens and channelId keeps its current value.
            if (page != null) {
            	String objectId = page.getObjectId();
            	channelId = OTMUtils.getSelectChannelId(objectId);
            }
        }
        // The entry is always put, even when channelId is still null.
        params.put("channelId", channelId);
	}
	
	/* (non-Javadoc)
	 * @see com.garderen.as.ui.common.widgets.WidgetImpl#setValue(java.lang.Object)
	 */
	public void setValue(Object val) throws ApplicationException, ValidationException, AuthorizationException {
		// Plain delegation to the superclass.
		super.setValue(val);
	}
}
