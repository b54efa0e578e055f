// Stand-in for the CMS host: names of attributes as the new-console editors post them.
package com.garderen.ui.api.util;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.RelationData;

public class AttributeUtil {
	/** The attribute's path in the relation, "type.relation(s).attribute", e.g. "Article.links.url". */
	public static String getFQId(AttributeDefinitionData add, RelationData relation) {
		return relation.getAttributeDefinition(add.getName()).getFullName().substring(1);
	}
}
