package com.garderen.otm.widgets;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.ui.common.property.PropertyPage;
import com.garderen.as.ui.common.property.PropertyUtils;
import com.garderen.as.ui.common.widgets.FileTransformingWidget;
import com.garderen.otm.struts.form.ObjectEditorSheet;

/**
 * File transforming widget that resolves the chosen placement path to a file id and registers
 * OTMFileSubmitListener.
 */
public class OTMFileTransformingWidget extends FileTransformingWidget
{
    /**
     * Constructor for adding the correct BasicSubmitEventListener for a widget.
     */
    public OTMFileTransformingWidget
                (AttributeDefinitionData attributeDefinitionData)
    {
        super(attributeDefinitionData);
    }
    
    /**
     * Defines the subcomponent you would like to inject into the
     * BasicSubmitEventListener for this widget. The OTMFileSubmitListener is
     * defined and will be used here.
     */
    protected void configureSubmitEventListener ()
    {
      // That listener's submitPerformed casts the event's widget back to this class.
      addSubmitEventListener(new OTMFileSubmitListener());
    }
    
    /**
     * Translates the placement path that the use [selected] and actually sets the 
     * value 
     */
  	public void setValue(Object val) throws ApplicationException, ValidationException, AuthorizationException
	{
		// Blank or whitespace-only input returns early, so the parent's setValue is never called.
		String value = (val == null) ? null : val.toString();

		// If no value was set here, we'll just use the normal null.
		if (value == null || value.trim().length() < 1)
		{
			return;
		}

        // The parent stores the raw path first. The id lookup then uses the same string.
        super.setValue(val);
        
		String vcmId = lookupIdFromPlacementPath(value);

        if (vcmId != null && vcmId.trim().length() > 0)
        {
        	// A non-blank id found for the path is recorded as the VCM id.
        	setVcmId(vcmId);
        }
        else
        {
	        // If there is no file Id then we have to set the value to null 
	        PropertyPage page = PropertyUtils.getPropertyPage(super._request);
	        // When the path resolves to no id, the editor sheet is marked dirty and the stored
	        // value is cleared. This discards the path set above.
	        page.getSheet(ObjectEditorSheet.class).setDirty(true);
	        super._value = null;
        }
	}
	
	/**
	 * Looks up the file id from a placement path
	 * @param placementPath - the path of the file that the user selected
	 */
	public String getFileIdFromPlacementPath(String placementPath) throws AuthorizationException, ApplicationException, ValidationException 
	{
		// Public wrapper so OTMFileSubmitListener can run the same lookup.
		return lookupIdFromPlacementPath(placementPath); 
	}

}
