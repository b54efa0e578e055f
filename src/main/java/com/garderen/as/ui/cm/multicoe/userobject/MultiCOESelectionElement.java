package com.garderen.as.ui.cm.multicoe.userobject;

import java.io.Serializable;

/**
 * One value that a row's selection attribute may take, with its label and icon.
 */
public class MultiCOESelectionElement implements Serializable
{
	private String value;
	private String label;
	private String icon;
	private boolean unique;

	public MultiCOESelectionElement(String value, String label, String icon, String unique)
	{
		this.value = value;
		this.label = label;
		this.icon = icon;
		this.unique = Boolean.valueOf(unique).booleanValue();
	}

	public String getValue()
	{
		return value;
	}

	public String getLabel()
	{
		return label;
	}
}
