package com.garderen.as.ui.cm.multicoe.samples;

import com.garderen.as.ui.cm.multicoe.family.MultiCOEFamilyPersistor;
import com.garderen.as.ui.cm.multicoe.struts.form.MultiCOEFamilySheet;
import com.garderen.as.ui.common.property.PropertyPage;

/**
 *  Persistor for the ArticleMultiLanguageFamilyMultiCOESheet. This persistor
 *  setup multiLang family object data.
 */
public class ArticleMultiLanguageFamilyMultiCOEPersistor extends MultiCOEFamilyPersistor{
    /**
     * Returns the multi editing sheet object from the declarative property page
     * @param page the declarative property page
     * @return the multi editing sheet object
     */
    protected MultiCOEFamilySheet getMultiCOEFamilySheet(PropertyPage page) {
        // The page must hold a sheet registered under
        // ArticleMultiLanguageFamilyMultiCOESheet.class, or this cast fails. The sample sheet and
        // persistor are used as a pair.
        return (ArticleMultiLanguageFamilyMultiCOESheet)
                page.getSheet(ArticleMultiLanguageFamilyMultiCOESheet.class);
    }
}
