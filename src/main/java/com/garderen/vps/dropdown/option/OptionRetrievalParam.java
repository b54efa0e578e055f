package com.garderen.vps.dropdown.option;

/**
 * <H3>Description</H3>
 *
 * A named parameter whose value comes either from a content instance
 * attribute or from a fixed string.
 * 
 */
public class OptionRetrievalParam {

	private String name = null;

	/**
	 * Exactly one of valueAttribute and valueString is expected. getParamsAsProperties skips a
	 * param that sets both or neither.
	 */
	private String valueAttribute = null;

	private String valueString = null;

	public OptionRetrievalParam(String name, String valueAttribute, String valueString) {
		this.name = name;
		this.valueAttribute = valueAttribute;
		this.valueString = valueString;
	}

	public String getName() {
		return name;
	}

	public String getValueAttribute() {
		return valueAttribute;
	}

	public String getValueString() {
		return valueString;
	}

}
