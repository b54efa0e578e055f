/*
 * Binds the family commit flow to the channel variant: the sheet it commits and reloads is the
 * ChannelFURLMultiCOESheet fetched from the page by class and cast to that type.
 */
package com.garderen.as.ui.cm.multicoe.furl;

import com.garderen.as.ui.cm.multicoe.family.MultiCOEFamilyPersistor;
import com.garderen.as.ui.cm.multicoe.struts.form.MultiCOEFamilySheet;
import com.garderen.as.ui.common.property.PropertyPage;

/**
 * <p>
 * This class is <code>ChannelFURLMultiCOEPersistor</code>.
 * </p>
 */
public class ChannelFURLMultiCOEPersistor
   extends MultiCOEFamilyPersistor
{
   
   protected MultiCOEFamilySheet getMultiCOEFamilySheet( PropertyPage page )
   {
      return (ChannelFURLMultiCOESheet)page.getSheet( ChannelFURLMultiCOESheet.class );
   }

}
