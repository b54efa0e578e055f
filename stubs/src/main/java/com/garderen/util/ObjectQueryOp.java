// Stand-in for the CMS host: a comparison used by the query where-clauses (equal / not equal).
package com.garderen.util;

public class ObjectQueryOp {
	public static final ObjectQueryOp EQUAL = new ObjectQueryOp("=");
	public static final ObjectQueryOp NOT_EQUAL = new ObjectQueryOp("<>");

	private final String op;

	protected ObjectQueryOp(String op) {
		this.op = op;
	}

	/** Whether the stored value passes this comparison with the queried value. */
	public boolean matches(Object stored, Object queried) {
		if ("<>".equals(op)) {
			return !same(stored, queried);
		}
		return same(stored, queried);
	}

	static boolean same(Object a, Object b) {
		if (a == null || b == null) {
			return a == b;
		}
		if (a instanceof Number && b instanceof Number) {
			return ((Number) a).doubleValue() == ((Number) b).doubleValue();
		}
		if (a instanceof java.util.Date && b instanceof java.util.Date) {
			return ((java.util.Date) a).getTime() == ((java.util.Date) b).getTime();
		}
		return a.toString().equals(b.toString());
	}

	public String toString() {
		return op;
	}
}
