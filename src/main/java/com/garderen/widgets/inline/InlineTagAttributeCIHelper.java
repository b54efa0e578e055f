package com.garderen.widgets.inline;

import com.garderen.as.client.common.AttributeData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.logging.context.ContextLogger;
import com.garderen.util.MsgObject;

import java.util.List;

/**
 * A helper class to create inline tag attributes from attribute
 * data values.
 */
public class InlineTagAttributeCIHelper{
	private static final ContextLogger log = ContextLogger.getLogger(InlineTagAttributeCIHelper.class);

	/**
	 * Creates a basic inline tag attribute from an attribute data instance.
	 * @param ad  The attrbute data instance to use.
	 * @return The inline tag attribute that was created.
	 */
	public InlineTagAttribute createFromAttributeData(AttributeData ad, String overrideName, String widgetType){
		// Stays null only when ad is null. Otherwise an attribute is returned, even if filling it
		// failed.
		InlineTagAttribute attr = null;

		if(ad != null){
			attr = new InlineTagAttribute();
			try{
				setCommonProperties(attr, ad, overrideName, widgetType);
			}catch(ApplicationException e){
				// The failure is logged, not rethrown. The caller gets an attribute holding
				// whatever properties were set before the exception.
				MsgObject mo = InlineTagMsg.getMsgObject("35", ad.getName());
				log.error(mo, e);
			}
		} // end: if

		return attr;
	} // end: createFromAttributeData

	/**
	 * Creates a new attribute with a text field widget. 
	 */

	public InlineTagAttribute createTextField(AttributeData ad, String overrideName){
		return createFromAttributeData(ad, overrideName, InlineTagAttribute.WIDGET_INPUT_TEXT);
	}

	/**
	 * Creates a new attribute with a text area widget. 
	 */

	public InlineTagAttribute createTextArea(AttributeData ad, String overrideName){
		// Defaults to 10 rows by 30 columns.
		return createTextArea(ad, overrideName, "10", "30");
	}

	/**
	 * Creates a new attribute with a text area widget. 
	 */

	public InlineTagAttribute createTextArea(AttributeData ad, String overrideName, String rows, String cols){
		InlineTagAttribute attr = null;

		if(ad != null){
			attr = new InlineTagAttribute();
			try{
				setCommonProperties(attr, ad, overrideName, InlineTagAttribute.WIDGET_INPUT_TEXTAREA);
				// Runs only if every common property was set. An exception there skips the text
				// area size.
				setTextAreaProperties(attr, rows, cols);
			}catch(ApplicationException e){
				MsgObject mo = InlineTagMsg.getMsgObject("35", ad.getName());
				log.error(mo, e);
			}
		} // end: if

		return attr;
	} // end: createTextArea
	
	
	/**
	 * Sets text area specific properties on an inline tag attribute 
	 * @param attr  the inline tag attribute instance.
	 * @param rows  The number of rows the text area takes up.
	 * @param cols  The number of columns (the width) of the text area.
	 */
	private void setTextAreaProperties(InlineTagAttribute attr, String rows, String cols ){
		if(attr != null){
			attr.setProperty(InlineTagAttribute.PROPERTY_TEXTAREA_COLS, cols);
			attr.setProperty(InlineTagAttribute.PROPERTY_TEXTAREA_ROWS, rows);
		}			
	}
	
	/**
	 * Helper method to set the common properties of an inline tag attribute
	 * for single value widget types. 
	 *
	 */
	private void setCommonProperties(InlineTagAttribute attr, AttributeData ad, String overrideName, String widgetType) throws ApplicationException{
		if(attr != null){
			// Set before anything that can throw, so even a partly filled attribute carries this
			// flag.
			attr.setSetupForTagSpecifcation(true);
			
			//Get the attribute name
			if(overrideName != null && !overrideName.trim().equals("")){
				// A null, empty or whitespace-only override falls back to the attribute data's own
				// name.
				attr.setProperty(InlineTagAttribute.PROPERTY_NAME, overrideName);
			}else{
				attr.setProperty(InlineTagAttribute.PROPERTY_NAME, ad.getName());
			}

			// A null display name or help text is not stored, since setProperty ignores null
			// values.
			attr.setProperty(InlineTagAttribute.PROPERTY_LABEL, ad.getAttributeDefinition().getDisplayName());
			attr.setProperty(InlineTagAttribute.PROPERTY_HELP_TEXT, ad.getAttributeDefinition().getHelpText());
			attr.setProperty(InlineTagAttribute.PROPERTY_VALUE, ad.getValue());
			attr.setWidgetType(widgetType);
		}
	}

	/**
	 * Creates a new multi-value attribute with the given widget type. 
	 */

	public InlineTagAttribute createMultiValueFromAttributeData(AttributeData ad, String overrideName, List possibleValues, List possibleLabels, String widgetType){
		InlineTagAttribute attr = null;

		if(ad != null){
			attr = new InlineTagAttribute();
			try{
				setMultiValueProperties(attr, ad, overrideName, widgetType, possibleValues, possibleLabels);
			}catch(ApplicationException e){
				MsgObject mo = InlineTagMsg.getMsgObject("35", ad.getName());
				log.error(mo, e);
			}
		} // end: if

		return attr;
	}
	
	/**
	 * Helper method to set properties for use as a multi-value attribute.
	 */
	private void setMultiValueProperties(InlineTagAttribute attr, AttributeData ad, String overrideName, String widgetType, List possibleValues, List possibleLabels) throws ApplicationException{
		// Needs a non-null attr. Every caller passes a freshly created one.
		setCommonProperties(attr, ad, overrideName, widgetType);
		// Null lists are not stored, so getPossibleValues and getPossibleLabels then return null.
		// The List is stored as a plain Object and can still be read back with
		// getPropertyMultiValue.
		attr.setProperty(InlineTagAttribute.PROPERTY_POSSIBLE_VALUES, possibleValues);
		attr.setProperty(InlineTagAttribute.PROPERTY_POSSIBLE_LABELS, possibleLabels);
	}


	/**
	 * Creates a new attribute with a list box widget. 
	 */

	public InlineTagAttribute createSelectList(AttributeData ad, 
	String overrideName,
	List possibleValues,
	List possibleLabels){
		InlineTagAttribute attr = null;

		if(ad != null){
			attr = new InlineTagAttribute();
			try{
				setMultiValueProperties(attr, ad, overrideName, InlineTagAttribute.WIDGET_INPUT_SELECT, possibleValues, possibleLabels);
			}catch(ApplicationException e){
				MsgObject mo = InlineTagMsg.getMsgObject("35", ad.getName());
				log.error(mo, e);
			}
		} // end: if

		return attr;
	}
	
	/**
	 * Creates a new attribute with a radio button group widget. 
	 */

	public InlineTagAttribute createRadioButtonGroup(AttributeData ad, 
	String overrideName,
	List possibleValues,
	List possibleLabels){
		InlineTagAttribute attr = null;

		if(ad != null){
			attr = new InlineTagAttribute();
			try{
				setMultiValueProperties(attr, ad, overrideName, InlineTagAttribute.WIDGET_INPUT_RADIO, possibleValues, possibleLabels);
			}catch(ApplicationException e){
				MsgObject mo = InlineTagMsg.getMsgObject("35", ad.getName());
				log.error(mo, e);
			}
		} // end: if

		return attr;
	}
	
		
}
