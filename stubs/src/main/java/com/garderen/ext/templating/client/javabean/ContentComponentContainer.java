// Stand-in for the CMS host: a page or template holding components by region (relation Components: Region, ContentComponentID).
package com.garderen.ext.templating.client.javabean;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.javabean.ContentInstance;

import java.util.HashMap;
import java.util.List;

public class ContentComponentContainer extends VgnExtTemplatingObject {
	public HashMap getContentComponents() throws ApplicationException {
		List<String> regions = rowValues("Components", "Region");
		List<String> ids = rowValues("Components", "ContentComponentID");
		HashMap<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < regions.size(); i++) {
			map.put(regions.get(i), ids.get(i));
		}
		return map;
	}

	/** The first container of the type that holds the component; null when none does. */
	protected static ContentComponentContainer findByContentComponent(String typeName, String componentId) throws ApplicationException {
		for (ContentInstance ci : instances(typeName)) {
			if (((ContentComponentContainer) ci).getContentComponents().containsValue(componentId)) {
				return (ContentComponentContainer) ci;
			}
		}
		return null;
	}
}
