/*
 * Hooks the channel associations sheet into the inherited MultiCOE family persistor by overriding
 * the sheet lookup: the sheet is fetched from the property page by its class and cast to its
 * concrete type.
 */
package com.garderen.as.ui.cm.multicoe.channel;

import com.garderen.as.ui.cm.multicoe.family.MultiCOEFamilyPersistor;
import com.garderen.as.ui.cm.multicoe.struts.form.MultiCOEFamilySheet;
import com.garderen.as.ui.common.property.PropertyPage;

public class ChannelAssociationsMultiCOEPersistor extends MultiCOEFamilyPersistor {
  @Override
  protected MultiCOEFamilySheet getMultiCOEFamilySheet(PropertyPage page) {
    ChannelAssociationsMultiCOESheet sheet;
    sheet = (ChannelAssociationsMultiCOESheet) page.getSheet(ChannelAssociationsMultiCOESheet.class);
    return sheet;
  } // end method
} // end class
