package com.garderen.widgets.inline;

import java.util.Hashtable;

/**
 * An object that describes a single content format option.  
 */
public class ContentFormatOption {

    /**
     * Name/value pairs holding the option's properties.
     */
    Hashtable nvpairs = new Hashtable();

    /**
     * Name property to store the name of the Format Option.
     */
    public static final String PROPERTY_NAME = "name";

    /**
     * Value property to store the value of the Format Option.
     */
    public static final String PROPERTY_VALUE = "value";
    
    /**
     * Takes a propertyName and propertyValue, 
     * and sets this a property of this object.
     *
     * @param propertyName
     * @param propertyValue
     */
    public void setProperty(String propertyName,  Object propertyValue) {
        // Hashtable rejects a null name or a null value with a NullPointerException. Setting an
        // existing name replaces its value.
        nvpairs.put(propertyName, propertyValue);
    }

    /**
     * Takes a string propertyName and returns a Object.
     *
     * @param propertyName
     * @return Object
     */
    public Object getProperty(String propertyName) {
        // Returns null for a name that was never set. A null name throws NullPointerException.
        return nvpairs.get(propertyName);
    }
} // End class ContentFormatOption
