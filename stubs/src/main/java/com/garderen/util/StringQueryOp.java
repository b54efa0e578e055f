// Stand-in for the CMS host: a text comparison used by the query where-clauses.
package com.garderen.util;

public class StringQueryOp extends ObjectQueryOp {
	public static final StringQueryOp EQUAL = new StringQueryOp("=");
	public static final StringQueryOp NOT_EQUAL = new StringQueryOp("<>");
	public static final StringQueryOp CONTAINS = new StringQueryOp("contains");
	public static final StringQueryOp STARTS_WITH = new StringQueryOp("starts with");

	protected StringQueryOp(String op) {
		super(op);
	}

	public boolean matches(Object stored, Object queried) {
		if (this == CONTAINS) {
			return stored != null && queried != null && stored.toString().contains(queried.toString());
		}
		if (this == STARTS_WITH) {
			return stored != null && queried != null && stored.toString().startsWith(queried.toString());
		}
		return super.matches(stored, queried);
	}
}
