package com.garderen.otm.split.struts.form;

/** Holds the name and XML name for a content type.
 *  A list of these will be used to keep track of all the child CTs to be created on the configuration JSP.
 */
public class CTInfo {
	public String displayName;
	public String xmlName;	
	/**
	 * Both values are stored as given, with no null or empty check.
	 */
	public CTInfo (String displayName, String xmlName) {
		this.displayName = displayName;
		this.xmlName = xmlName;
	}
}
