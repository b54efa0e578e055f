/*
 * Callback interface with one method per visitable kind: attribute data, an attributed object, and
 * an object paired with an attribute name.
 */
package com.garderen.widgets.inline.util;

import com.garderen.as.client.common.AttributeData;
import com.garderen.as.client.javabean.IAttributedObject;

public interface AsVisitor {
    
	public void visitAttributeData (AttributeData ad);
	
	public void visitAttributedObject(IAttributedObject ao);

    public void visitAttribute(IAttributedObject ao, String attrName);

	
	
}
