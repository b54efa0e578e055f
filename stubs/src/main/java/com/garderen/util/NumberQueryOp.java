// Stand-in for the CMS host: a number comparison used by the query where-clauses.
package com.garderen.util;

public class NumberQueryOp extends ObjectQueryOp {
	public static final NumberQueryOp EQUAL = new NumberQueryOp("=");

	protected NumberQueryOp(String op) {
		super(op);
	}

	public boolean matches(Object stored, Object queried) {
		try {
			return super.matches(number(stored), number(queried));
		} catch (NumberFormatException e) {
			return false;
		}
	}

	private static Object number(Object o) {
		return o == null || o instanceof Number ? o : Double.valueOf(o.toString().trim());
	}
}
