package com.garderen.ui.ext.api.linkinfo;

import com.garderen.ui.core.UIException;

import java.util.Map;

public interface LinkInfoLogic {
	
	/**
	 * returns a Map containing information about the link. This Map includes Link text(String),link type(String)
	 * and further fields depending on the link type.
	 *
	 * The following fields will contain the following values,based on link type: 
	 * 1.Link Text 	- will always be there 
	 * 2.Link Type	- will always be there 
	 * 3.Bookmark Name  - internal bookmark links only
	 * 4.URL		- external links only
	 * 5.File path      - downloadable file links only
	 * 6.Channel Path   - channel links only
	 * 7.Name           - name of the Content Instance - content instance links only
	 * 8.Type           - display name of the type of the Content Instance - content instance links only
	 * 
	 * @param link the String representing the link
	 * @param ucForm the ucForm used to parse the link
	 * @param ucTransformer the class name of the transformer used to parse the link
	 * @return Map containing all components of the link
	 * @throws UIException if looking up the linked objects fails
	 */
	public Map<String, Object> getLinkComponents(String link,String ucForm, String ucTransformer) throws UIException;

}
