package com.garderen.widgets.inline;

import java.util.Hashtable;
import java.util.List;

/**
 * A container class to hold attributes on a custom tag for use in building a
 * custom tag dialog.
 */
public class InlineTagAttribute{
	/**
	 * Internal storage collection to hold name-value pairs.
	 */
	Hashtable nvpairs = new Hashtable();

	/**
	 * name=java.lang.String
	 * Property name for name of the attribute.
	 */
	static final public String PROPERTY_NAME = "name";

	/**
	 * value=java.lang.Object
	 * Property name for value of the attribute.
	 */
	static final public String PROPERTY_VALUE = "value";

	/**
	 * possibleValues=java.util.List
	 * Property name for possible values, used in pull-downs, radio button groups, 
	 * check box groups.  Values can be any object, just like the value object.
	 * For a corresponding label, see the possibleLabels property.
	 */
	static final public String PROPERTY_POSSIBLE_VALUES = "possibleValues";

	/**
	 * label=java.lang.String
	 */
	static final public String PROPERTY_LABEL = "label";

	/**
	 * possibleLabels=java.util.List
	 */
	static final public String PROPERTY_POSSIBLE_LABELS = "possibleLabels";

	/**
	 * textareaRows=java.lang.String
	 * Property name for text area rows
	 */
	static final public String PROPERTY_TEXTAREA_ROWS = "textareaRows";

	/**
	 * textareaCols=java.lang.String
	 * Property name for text area columns
	 */
	static final public String PROPERTY_TEXTAREA_COLS = "textareaCols";

	/**
	 * helpText=java.lang.String
	 * Property name for help text
	 */
	static final public String PROPERTY_HELP_TEXT = "helpText";

	/**
	 * Widget type for a one-line text field
	 */
	static final public String WIDGET_INPUT_TEXT = "text";

	/**
	 * Widget type for a pull-down or list box
	 */
	static final public String WIDGET_INPUT_SELECT = "select";

	/**
	 * Widget type for a group of radio buttons
	 */
	static final public String WIDGET_INPUT_RADIO = "radio";

	/**
	 * Widget type for a multi-line text area
	 */
	static final public String WIDGET_INPUT_TEXTAREA = "textarea";

	/**
	 * Flag to indicate that this attribute is being setup for specification
	 * on a custom tag.
	 */
	private boolean setupForTagSpecifcation = false;

	/**
	 * Flag to indicate that this attribute is being setup for building a
	 * custom tag.
	 */
	private boolean setupForTagBuilding = false;

	/**
	 * Flag to indicate if this attribute is read only when specifying a tag.
	 */
	private boolean readOnlyForTagSpecification = false;

	/**
	 * Flag to indicate if this attribute is required when specifying a tag.
	 */
	private boolean requiredForTagSpecification = false;

	/**
	 * Flag to indicate if this attribute should be displayed for a teaser
	 * dialog only.
	 */
	private boolean teaserOnly = false;
	
	/**
	 * The widget type.
	 */
	private String widgetType;

	/**
	 * Sets a property value. If either parameter is null, or the name is
	 * empty, then the setting is ignored.
	 *
	 * @param name  The name of the property
	 * @param value The value of the property, which can be any object type.
	 */
	public void setProperty(String name, Object value) {
		// Null names, empty names and null values are dropped silently, so passing null never
		// removes an existing entry. The Hashtable would reject null keys and values anyway. A
		// name made only of spaces passes this check.
		if (name != null && !name.equalsIgnoreCase("") && value != null) {
			this.nvpairs.put(name, value);
		}
	} // end: setProperty

	/**
	 * Sets a multi value property with a List of objects.
	 */

	public void setPropertyMultiValue(String name, List values) {
		if (name != null && !name.equalsIgnoreCase("") && values != null) {
			this.nvpairs.put(name, values);
		}
	}

	/**
	 * Gets a property value
	 *
	 * @param name The name of the property
	 */
	public Object getProperty(String name) {
		// Returns null for an unknown name. A null name throws NullPointerException from the
		// Hashtable.
		return nvpairs.get(name);
	} // end: getProperty
	
	/**
	 * Gets a  multi value property with a List of objects.
	 */

	public List getPropertyMultiValue(String name) {
		// Returns null when nothing is stored. Throws ClassCastException if the value stored under
		// this name is not a List.
		return (List)nvpairs.get(name);
	}

	public boolean isReadOnlyForTagSpecification() {
		return readOnlyForTagSpecification;
	}

	public boolean isRequiredForTagSpecification() {
		return requiredForTagSpecification;
	}

	public boolean isSetupForTagBuilding() {
		return setupForTagBuilding;
	}

	public boolean isSetupForTagSpecifcation() {
		return setupForTagSpecifcation;
	}

	public void setReadOnlyForTagSpecification(boolean b) {
		readOnlyForTagSpecification = b;
	}

	public void setRequiredForTagSpecification(boolean b) {
		requiredForTagSpecification = b;
	}

	public void setSetupForTagBuilding(boolean b) {
		setupForTagBuilding = b;
	}

	public void setSetupForTagSpecifcation(boolean b) {
		setupForTagSpecifcation = b;
	}

	public boolean isTeaserOnly() {
		return teaserOnly;
	}

	/**
	 * @param teaserOnly The teaserOnly to set.
	 */
	public void setTeaserOnly(boolean teaserOnly) {
		this.teaserOnly = teaserOnly;
	}

	public String getWidgetType() {
		return widgetType;
	}

	/**
	 * Not checked against the WIDGET_ constants, so any string, including null, is stored.
	 */
	public void setWidgetType(String string) {
		widgetType = string;
	}
	
	/**
	 * Returned as Object because any non-null value may have been stored under PROPERTY_NAME.
	 */
	public Object getName(){
		return getProperty(PROPERTY_NAME);
	}
	
	public Object getValue(){
		return getProperty(PROPERTY_VALUE);
	}
	
	/**
	 * The String getters below return null when nothing was stored. They throw ClassCastException
	 * if a non-String value was stored under their property name.
	 */
	public String getLabel(){
		return (String)getProperty(PROPERTY_LABEL);
	}
	
	public List getPossibleValues(){
		return getPropertyMultiValue(PROPERTY_POSSIBLE_VALUES);
	}
	
	public List getPossibleLabels(){
		return getPropertyMultiValue(PROPERTY_POSSIBLE_LABELS);
	}
	
	/**
	 * Rows and columns stay strings exactly as they were set. Nothing here parses them or checks
	 * their range.
	 */
	public String getRows(){
		return (String)getProperty(PROPERTY_TEXTAREA_ROWS);	
	}
	
	public String getCols(){
		return (String)getProperty(PROPERTY_TEXTAREA_COLS);
	}
	
	public String getHelpText(){
		return (String)getProperty(PROPERTY_HELP_TEXT);
	}

}
