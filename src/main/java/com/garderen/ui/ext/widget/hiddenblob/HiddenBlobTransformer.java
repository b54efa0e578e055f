/*
 * Converts a submitted form string into a byte array for the attribute value, keeping a null form
 * value null instead of passing it through.
 */
package com.garderen.ui.ext.widget.hiddenblob;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.javabean.IAttributedObject;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.ui.core.UIException;
import com.garderen.ui.core.request.Request;
import com.garderen.ui.vcm.widget.transformer.PassThruTransformer;

public class HiddenBlobTransformer extends PassThruTransformer {
  public Object transform(String formValue, AttributeDefinitionData attributeDefinition, Request request, ManagedObject managedObject, IAttributedObject currentRelation) throws UIException {
    // The no-argument getBytes() encodes with the platform default charset.
    return (formValue != null) ? formValue.getBytes() : null;
  }
}
