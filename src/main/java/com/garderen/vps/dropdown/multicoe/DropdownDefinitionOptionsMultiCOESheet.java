package com.garderen.vps.dropdown.multicoe;

/**
 * Lists dropdown option instances that belong to a dropdown definition. The master's
 * ADMIN-DROPDOWN-ID value is matched against each option's ADMIN-DD-OPTIONS-DROPDOWN attribute.
 */
public class DropdownDefinitionOptionsMultiCOESheet extends CiDBQueryMultiCOESheet {

	public static final String DD_DEF_ATTR_PK_NAME = "ADMIN-DROPDOWN-ID";

	public static final String DD_DATA_ATTR_FK_NAME = "ADMIN-DD-OPTIONS-DROPDOWN";

	public static final String DD_DATA_CT_NAME = "VPS-ADMIN-DROPDOWN-OPTIONS";

	/**
	 * Postfix for the toolbar and the menu items, allows to use one or more
	 * instances of a MultiCOE family sheet on the same propertn page.
	 */
	public static final String TOOLBAR_SUFFIX = "DDDEFOPT";

	/*
	 * (non-Javadoc)
	 *
	 * @see com.garderen.vps.dropdown.multicoe.CiDBQueryMultiCOESheet#getMasterCTAttributeKey()
	 */
	@Override
	public String getMasterCTAttributeKey() {
		return DD_DEF_ATTR_PK_NAME;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.garderen.vps.dropdown.multicoe.CiDBQueryMultiCOESheet#getSlaveCTName()
	 */
	@Override
	public String getSlaveCTName() {
		return DD_DATA_CT_NAME;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.garderen.vps.dropdown.multicoe.CiDBQueryMultiCOESheet#getSlaveCTAttributeForeignKey()
	 */
	@Override
	public String getSlaveCTAttributeForeignKey() {
		return DD_DATA_ATTR_FK_NAME;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.garderen.vps.dropdown.multicoe.CiDBQueryMultiCOESheet#getTypeSuffix()
	 */
	@Override
	public String getTypeSuffix() {
		return TOOLBAR_SUFFIX;
	}
}
