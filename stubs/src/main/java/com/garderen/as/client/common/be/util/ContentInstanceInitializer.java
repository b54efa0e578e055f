// Stand-in for the CMS host: sets each attribute of a clone; ContentInstanceCloner calls it, subclasses change values.
package com.garderen.as.client.common.be.util;

import com.garderen.as.client.common.AttributeData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.client.javabean.IAttributedObject;

public class ContentInstanceInitializer {
	/** Sets the source's attribute, as the cloner passes it, on the target. */
	public void initAttribute(ContentType ct, IAttributedObject sourceAttributedObject,
			IAttributedObject targetAttributedObject, AttributeData ad) throws ApplicationException {
		targetAttributedObject.setAttribute(ad);
	}
}
