package com.garderen.vps.dropdown.multicoe;

import com.garderen.as.ui.cm.multicoe.struts.form.MultiCOEFamilySheet;
import com.garderen.as.ui.common.property.PropertyPage;

/**
 * <H3>Description</H3>
 *
 * MultiCOEPersistor implementation that basically saves the property sheet and
 * the MUC seperately.
 * <P>
 *
 */
public class DropdownDefinitionOptionsMultiCOEPersistor extends CiDBQueryMultiCOEPersistor {

	/*
	 * (non-Javadoc)
	 *
	 * @see com.garderen.vps.dropdown.multicoe.CiDBQueryMultiCOEPersistor#getMultiCOEFamilySheet(com.garderen.as
	 * .ui.common.property.PropertyPage)
	 */
	@Override
	protected MultiCOEFamilySheet getMultiCOEFamilySheet(PropertyPage page) {
		// The sheet is looked up by its exact class, so this persistor commits the definition
		// options family and no other family sheet on the page.
		return (DropdownDefinitionOptionsMultiCOESheet) page.getSheet(DropdownDefinitionOptionsMultiCOESheet.class);
	}

}
