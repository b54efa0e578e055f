/*
 * Family persistor whose only change is to fetch the property page's
 * PagesForTemplateMultiCOESheet, so the inherited persistence steps operate on the template's
 * pages sheet.
 */
package com.garderen.as.ui.cm.multicoe.template;

import com.garderen.as.ui.cm.multicoe.family.MultiCOEFamilyPersistor;
import com.garderen.as.ui.cm.multicoe.struts.form.MultiCOEFamilySheet;
import com.garderen.as.ui.common.property.PropertyPage;

public class PagesForTemplateMultiCOEPersistor extends MultiCOEFamilyPersistor
{
	protected MultiCOEFamilySheet getMultiCOEFamilySheet(PropertyPage page)
	{
		MultiCOEFamilySheet sheet = (PagesForTemplateMultiCOESheet) page.getSheet(PagesForTemplateMultiCOESheet.class);

		return sheet;
	}
}
