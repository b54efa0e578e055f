package com.garderen.otm.widgets;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.DataType;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.ui.common.property.PropertyPage;
import com.garderen.as.ui.common.property.PropertyUtils;
import com.garderen.as.ui.common.util.CastorUtils;
import com.garderen.as.ui.common.util.InputValidator;
import com.garderen.as.ui.common.util.managedobject.ContentUtils;
import com.garderen.as.ui.common.widgets.CISelectTransformingWidget;
import com.garderen.as.ui.common.widgets.Select;
import com.garderen.otm.struts.form.ObjectEditorSheet;
import com.garderen.otm.utils.OTMUtils;
import com.garderen.util.VgnLocale;

import java.util.Locale;
import java.util.Map;

/**
 * <p>Description: OTMSelectTransformingWidget</p>
 */
public class OTMSelectTransformingWidget extends CISelectTransformingWidget
{
	/**
	 * Select channel id, looked up by initializeParameters and then reused for later calls on this
	 * widget.
	 */
	private String channelId = null;
	/**
	 * @param data
	 */
	public OTMSelectTransformingWidget(AttributeDefinitionData data)
	{
		super(data);
	}

	/* (non-Javadoc)
	 * @see com.garderen.as.ui.common.widgets.WidgetImpl#configureSubmitEventListener()
	 */
	protected void configureSubmitEventListener()
	{
		// Submits from this widget go through OTMSelectSubmitListener, which also links the chosen
		// item to the site's select channel.
		addSubmitEventListener(new OTMSelectSubmitListener());
	}
	
	/* (non-Javadoc)
	 * @see com.garderen.as.ui.common.widgets.WidgetImpl#setValue(java.lang.Object)
	 */
	public void setValue(Object val) throws ApplicationException, ValidationException, AuthorizationException
	{
		String value = (val == null)? null : val.toString();

		// if value contains nothing, then it need not be stored
		//
		if ((value == null) || (value.length() < 1))
		{
			// Null or empty input returns before the inherited setValue runs, so the widget's
			// current value is left as it was.
			return;
		}
		
		super.setValue(val);

		// if vcmId is set, then we are all done..
		//
		if (getVcmId() != null)
		{
			// The inherited setValue already produced an id, so no further lookup is needed.
			return;
		}

		String vcmId = null;

		// get object type for the attribute that references other objects
		//
		if (!isRefTypeVCMGuid())
		{		
			AttributeDefinitionData data = getAttributeDefinitionData();
			DataType dataType = data.getDataType();
	
			// Integer keys are parsed with the request's locale and rewritten in plain form before
			// the id lookup.
			if (dataType.isInt())
			{
				// if value is a integer-based primary key, normalize based
				// on locale sensitive settings
				//
				Integer intValue = InputValidator.getIntegerValue(value, VgnLocale.getLocale(getRequest()));
	
				// we have the numerical value
				//
				value = intValue.toString();
			}

			vcmId = ContentUtils.getVcmIdForPrimaryKey(value, (ContentType)this.getReferencedObjectType());
		}
		
		else
		{
			// On the new CCE-based Select tag, the returned data used
			// to set the select widget reference (a long GUID string)
			// is actually a WCMObjectVCMRef, not a primary key
			//
			// call code that compensates for non-primary key form
			//
			ManagedObject obj = getReferencedObjectById(value);
	
			// we found an object by this id?  we have not determined the correct
			// way to create a VCMId, so we choose the simplest...
			//
			if (obj != null)
			{
				// The value itself becomes the id once an object is found for it. When no object
				// is found, vcmId stays null.
				vcmId = value;
			}
		}
		
		// if we got a valid value, then we write it out the way we
		// normally do on async form processing....
		//
		if ((vcmId != null) && (vcmId.length() > 0))
		{
			setVcmId(vcmId);			
		}
		
		// uh oh, need to undo an *expected* failure to set object...
		//
		else
		{
			// Without an id, the editor sheet is marked dirty and the stored value is cleared, so
			// the attribute ends up with no reference.
			PropertyPage page = PropertyUtils.getPropertyPage(super._request);
			page.getSheet(ObjectEditorSheet.class).setDirty(true);
			super._value = null;
		}
	}

	/* (non-Javadoc)
	 * @see com.garderen.as.ui.common.widgets.RefWidgetImpl#getReferencedObjectType()
	 */
	protected ManagedObject getReferencedObjectType() throws AuthorizationException, ApplicationException, ValidationException
	{
		ContentType ct = null;
		try {

			// always a fresh copy of the widget definition with valid parameters
			//
			Select widget = (Select)CastorUtils.getObject(Select.class, this.getData());
			
			// get the data that describes this widget, then extract the content
			// type (if any) to limit the search query to 
			//
			String ctId = widget.getContentType();
	
			// load the content type for a given id
			//
			ct = (ContentType)ContentType.findByContentManagementId(new ManagedObjectVCMRef(ctId));
		} catch (Exception e) {
			// Any failure here, whether in parsing or in lookup, reaches callers as an
			// ApplicationException.
			throw ApplicationException.getOne(null, null, e);
		}
		return ct;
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
        super.initializeParameters(params, head, locale);
        // A null id is not cached, so the lookup is tried again on the next call.
        if (channelId == null) {
        	PropertyPage page = PropertyUtils.getPropertyPage(_request);
            if (page != null) {
            	String objectId = page.getObjectId();
            	channelId = OTMUtils.getSelectChannelId(objectId);
            }
        }
        // This is put after the inherited parameters, so it replaces any channelId entry they set.
        // It may be null when no property page exists.
        params.put("channelId", channelId);
	}
}
