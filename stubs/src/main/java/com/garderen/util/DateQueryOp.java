// Stand-in for the CMS host: a date comparison used by the query where-clauses.
package com.garderen.util;

public class DateQueryOp extends ObjectQueryOp {
	public static final DateQueryOp EQUAL = new DateQueryOp("=");

	protected DateQueryOp(String op) {
		super(op);
	}
}
