package com.garderen.otm.utils;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.ui.cm.coe.struts.logic.WidgetManager;
import com.garderen.as.ui.common.widgets.IWidget;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * OTM-specific widget manager.
 */
public class OTMWidgetManager
    extends WidgetManager
    implements Serializable
{

    public OTMWidgetManager()
    {
        super();
    }

    /**
      * Bulk lookup of the widgets for the given attribute definitions.
      * Definitions without a widget are skipped.
      *
      * @param attrDefs Array of attr defns to return a set of widgets.
      * @return An array of the found widgets.
      */
    public IWidget[] findWidgetsByAttrDefs(AttributeDefinitionData[] attrDefs)
    {
      // The result keeps the order of attrDefs, minus definitions without a widget: three
      // definitions with the middle one lacking a widget give two widgets. A null attrDefs throws
      // NullPointerException.
      List widgets = new ArrayList();

      for(int i = 0; i < attrDefs.length; i++)
      {
        IWidget w = findWidgetByAttrDef(attrDefs[i]);
        if(w != null) widgets.add(w);
      }

      // Passing an array of exact size lets toArray fill it and return it as IWidget[].
      IWidget[] ret = new IWidget[widgets.size()];
      return (IWidget[])widgets.toArray(ret);
    }
}
