// Stand-in for the CMS host: an object that holds rows of child relations.
package com.garderen.as.client.javabean;

import com.garderen.as.client.common.AttributeData;
import com.garderen.as.client.exception.ApplicationException;

public interface IRelatedAttribute {
	String[] getRelationNames() throws ApplicationException;

	AttributedObject[] getRelations(String relationName) throws ApplicationException;

	void setRelations(String relationName, AttributedObject[] rows) throws ApplicationException;

	AttributeData[] getAttributes() throws ApplicationException;
}
