// Stand-in for the CMS host: an object with named attribute values (content instances, relation rows, other managed objects).
package com.garderen.as.client.javabean;

import com.garderen.as.client.common.AttributeData;
import com.garderen.as.client.exception.ApplicationException;

public interface IAttributedObject {
	AttributeData getAttribute(String name) throws ApplicationException;

	AttributeData[] getAttributes() throws ApplicationException;

	String[] getAttributeNames() throws ApplicationException;

	Object getAttributeValue(String name) throws ApplicationException;

	void setAttribute(AttributeData ad) throws ApplicationException;

	void setAttributeValue(String name, Object value) throws ApplicationException;
}
