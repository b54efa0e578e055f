/*
 * Option holds one dropdown entry: a stored value, the text shown for it, a default flag and an
 * optional parent value that ties it to an option of another dropdown. The constructors chain,
 * each adding one field to the one before it. toString, toXML and toJSON render the entry as text,
 * and the last two escape text fields through the private helpers.
 */
package com.garderen.vps.dropdown.option;

public class Option {
	
	private String value = null;
	private String displayName = null;
	private boolean isDefault = false;
	private String parentValue = null;

	public Option(String value, String name) {
		this.value = value;
		this.displayName = name;
	}

	public Option(String value, String name, boolean isDefault) {
		this(value, name);
		this.isDefault = isDefault;
	}

	/**
	 * 
	 * @param value
	 *            The Values unique.
	 * @param name
	 *            The Display Name.
	 * @param isDefault
	 *            Is Selected.
	 * @param parentValue
	 *            The unique value id of the parent dropdown.
	 */
	public Option(String value, String name, boolean isDefault, String parentValue) {
		// parentValue stays null unless this constructor is used, so toXML then writes the text
		// null inside the parent element.
		this(value, name, isDefault);
		this.parentValue = parentValue;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String name) {
		this.displayName = name;
	}

	public boolean isDefault() {
		return isDefault;
	}

	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	public String getParentValue() {
		return parentValue;
	}

	public void setParentValue(String parentValue) {
		this.parentValue = parentValue;
	}

	@Override
	public String toString() {
		// Gives value|displayName, e.g. "de|German"; the default flag and parent value are left
		// out.
		StringBuffer ret = new StringBuffer();
		ret.append(value).append("|").append(displayName);
		return ret.toString();
	}

	public String toXML() {
		StringBuffer ret = new StringBuffer();
		ret.append("<option>");
		// Text fields are escaped for XML. Null fields appear as the text null, and the
		// default flag appears as true or false.
		ret.append("<value>").append(escapeXml(value)).append("</value>").append("<name>").append(escapeXml(displayName)).append("</name>").append("<default>").append(isDefault).append("</default>");
		ret.append("<parent>").append(escapeXml(parentValue)).append("</parent>");
		ret.append("</option>");
		return ret.toString();
	}

	public String toJSON() {
		StringBuffer ret = new StringBuffer();
		ret.append("{");
		// Keys and values are single-quoted, like a JavaScript object literal; a null field is
		// written as 'null', and the flag as 'true' or 'false'.
		ret.append("'selectionValue':'").append(escapeJson(value)).append("', ");
		ret.append("'selectionName':'").append(escapeJson(displayName)).append("', ");
		ret.append("'default': '").append(isDefault).append("', ");
		ret.append("'parent': '").append(escapeJson(parentValue)).append("'");
		ret.append("}");
		return ret.toString();
	}

	private static String escapeXml(String s) {
		if (s == null) {
			return null;
		}
		// The ampersand is replaced first so the entities added next are not escaped again: "a<b"
		// becomes "a&lt;b", not "a&amp;lt;b".
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static String escapeJson(String s) {
		if (s == null) {
			return null;
		}
		// Backslashes are doubled before quotes are escaped, so the added backslash is not
		// doubled: it's becomes it\'s.
		return s.replace("\\", "\\\\").replace("'", "\\'");
	}
}
