/*
 * Reuses the family persistor's commit logic but points it at the taxonomy associations sheet, by
 * overriding the lookup that fetches the family sheet from the page.
 */
package com.garderen.as.ui.cm.multicoe.taxonomy;

import com.garderen.as.ui.cm.multicoe.family.MultiCOEFamilyPersistor;
import com.garderen.as.ui.cm.multicoe.struts.form.MultiCOEFamilySheet;
import com.garderen.as.ui.common.property.PropertyPage;

public class TaxonomyAssociationsMultiCOEPersistor extends MultiCOEFamilyPersistor 
{

    protected MultiCOEFamilySheet getMultiCOEFamilySheet(PropertyPage page) 
    {
        return (TaxonomyAssociationsMultiCOESheet)(page.getSheet(TaxonomyAssociationsMultiCOESheet.class));
    }
    
}
