// Stand-in for the CMS host: an attribute whose value is a large object held as a stream.
package com.garderen.as.client.common;

import com.garderen.as.client.common.ref.ObjectTypeRef;
import com.garderen.as.client.javabean.StreamOps;

public class LOBAttributeData extends AttributeData {
	public LOBAttributeData(AttributeDefinitionData attributeDefinition, Object value, ObjectTypeRef objectType) {
		super(attributeDefinition, value, objectType);
	}

	/** The stream behind the value (a StreamOps, or a StreamOpsInputStream over one); null otherwise. */
	public StreamOps getStreamOps() {
		Object value = getValue();
		if (value instanceof StreamOpsInputStream) {
			return ((StreamOpsInputStream) value).getStreamOps();
		}
		return value instanceof StreamOps ? (StreamOps) value : null;
	}
}
