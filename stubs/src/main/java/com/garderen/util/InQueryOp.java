// Stand-in for the CMS host: a membership test used by the query where-clauses.
package com.garderen.util;

public class InQueryOp extends ObjectQueryOp {
	public static final InQueryOp IN = new InQueryOp("in");

	protected InQueryOp(String op) {
		super(op);
	}

	/** queried is an array of values; the stored value must equal one of them. */
	public boolean matches(Object stored, Object queried) {
		for (Object q : (Object[]) queried) {
			if (same(stored, q)) {
				return true;
			}
		}
		return false;
	}
}
