// Stand-in for the CMS host: the data type of an attribute definition, with its numeric code.
package com.garderen.as.client.common;

public enum DataType {
	STRING(1, "String"), DECIMAL(2, "Decimal"), INTEGER(3, "Integer"), DATE(5, "Date"), BOOLEAN(6, "Boolean"),
	BLOB(8, "BLOB"), CLOB(9, "CLOB"), ID(10, "Id");

	private final int value;
	private final String displayName;

	DataType(int value, String displayName) {
		this.value = value;
		this.displayName = displayName;
	}

	public int getValue() {
		return value;
	}

	public String getDisplayName() {
		return displayName;
	}

	public boolean isString() {
		return this == STRING;
	}

	public boolean isNumerical() {
		return this == DECIMAL || this == INTEGER;
	}

	public boolean isInt() {
		return this == INTEGER;
	}

	public boolean isDate() {
		return this == DATE;
	}

	public boolean isBLOB() {
		return this == BLOB;
	}

	public boolean isCLOB() {
		return this == CLOB;
	}
}
