// Stand-in for the CMS host: query conditions on channels, including attribute values.
package com.garderen.as.client.common;

import com.garderen.util.ObjectQueryOp;

public class ChannelWhereClause extends ManagedObjectWhereClause {

	public void checkAttribute(String attributeName, ObjectQueryOp op, Object value) {
		check("attribute:" + attributeName, op, value);
	}
}
