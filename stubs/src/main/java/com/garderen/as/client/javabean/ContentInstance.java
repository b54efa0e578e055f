// Stand-in for the CMS host: an instance of a content type, with attribute values, relation rows, channel and category links.
package com.garderen.as.client.javabean;

import com.garderen.as.client.common.AttributeData;
import com.garderen.as.client.exception.ApplicationException;

public class ContentInstance extends ContentItem {

	/** Classifies the instance under a category path. */
	public void addTaxonomyClassification(String categoryPath) {
		if (!categories.contains(categoryPath)) {
			categories.add(categoryPath);
		}
	}

	public void setTaxonomyClassifications(String[] categoryPaths) {
		categories.clear();
		for (String categoryPath : categoryPaths) {
			addTaxonomyClassification(categoryPath);
		}
	}

	public String[] getTaxonomyClassifications() {
		return categories.toArray(new String[0]);
	}

	/** The name set for the instance, else the value of its first attribute named "name" or ending in "-NAME". */
	public String getName() throws ApplicationException {
		if (name != null) {
			return name;
		}
		for (AttributeData ad : values.values()) {
			String n = ad.getName().toUpperCase();
			if ((n.equals("NAME") || n.endsWith("-NAME") || n.endsWith("_NAME")) && ad.getValue() != null) {
				return ad.getValue().toString();
			}
		}
		return id;
	}
}
