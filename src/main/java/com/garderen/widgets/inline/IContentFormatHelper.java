package com.garderen.widgets.inline;

/**
 * All content format helper classes must have this interface. 
 * This interface is used to fetch the available Format Options for 
 * this class.
 *
 */
public interface IContentFormatHelper {
    /**
     * Returns this class's array of ContentFormatOption classes.
     *
     * @return ContentFormatOption[].
     */
    public ContentFormatOption[] getOptions();
    
    /**
     * Any code that should be run only on startup of the application
     * can be invoked from this method.
     */
    public void initialise();
    
    /**
     * Reloads resources (such as properties files) that were originally 
     * loaded only on startup.
     */
    public void reload();
    
} // End of interface IContentFormatHelper
