/*
 * Binds the family commit flow to the item variant by fetching ItemFURLMultiCOESheet from the page
 * by class, so commits reload that sheet's item-linked members.
 */
package com.garderen.as.ui.cm.multicoe.furl;

import com.garderen.as.ui.cm.multicoe.family.MultiCOEFamilyPersistor;
import com.garderen.as.ui.cm.multicoe.struts.form.MultiCOEFamilySheet;
import com.garderen.as.ui.common.property.PropertyPage;

/**
 * <p>
 * This class is <code>ItemFURLMultiCOEPersistor</code>.
 * </p>
 */
public class ItemFURLMultiCOEPersistor
   extends MultiCOEFamilyPersistor
{
   
   protected MultiCOEFamilySheet getMultiCOEFamilySheet( PropertyPage page )
   {
      return (ItemFURLMultiCOESheet)page.getSheet( ItemFURLMultiCOESheet.class );
   }

}
