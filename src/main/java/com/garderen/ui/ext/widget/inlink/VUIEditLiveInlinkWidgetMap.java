/*
 * Fills a VUIEditLiveInlinkWidget from its configuration map. The EditLive base mapping runs
 * first, and then up to seven link keys are copied onto the matching properties. Keys missing from
 * the map leave their properties unchanged, and a key present with a null value clears its
 * property.
 */
package com.garderen.ui.ext.widget.inlink;

import com.garderen.ui.core.UIException;
import com.garderen.ui.core.request.Request;
import com.garderen.ui.vcm.widget.VUIWidget;
import com.garderen.ui.vcm.widget.map.VUIEditLiveWidgetMap;

import java.util.Map;

public class VUIEditLiveInlinkWidgetMap extends VUIEditLiveWidgetMap {
  /**
   * These key names are the same as in VUIAssocLinkWidgetMap, so both widgets accept identical
   * link configuration.
   */
  private static final String EL_CHILD_RELATION = "relationName";

  private static final String EL_RELATION_ATTRIBUTE = "sourceReferenceAttrDefnName";

  private static final String EL_LINK_DEFINITION_FORM = "lddXmlName";

  private static final String EL_IMAGE_DEFINITION_FORM = "iddXmlName";

  private static final String EL_BUILDER_CLASS = "linkBuilderClass";

  private static final String EL_PARSER_CLASS = "linkParserClass";

  private static final String EL_PERSISTOR_CLASS = "linkPersistorClass";

  protected void processStandardMapping(VUIWidget widget, Map<String, Object> widgetDataMap, Request request)
    throws UIException
  {
    // The base mapping runs before the cast and the link keys. If it throws UIException, none of
    // the link properties are set.
    super.processStandardMapping(widget, widgetDataMap, request);
    // Throws ClassCastException for any widget that is not a VUIEditLiveInlinkWidget; each value
    // must also be a String.
    VUIEditLiveInlinkWidget w = (VUIEditLiveInlinkWidget)widget;
    if (widgetDataMap.containsKey(EL_CHILD_RELATION)) {
      w.setChildRelation((String)widgetDataMap.get(EL_CHILD_RELATION));
    }
    if (widgetDataMap.containsKey(EL_RELATION_ATTRIBUTE)) {
      w.setRelationAttribute((String)widgetDataMap.get(EL_RELATION_ATTRIBUTE));
    }
    if (widgetDataMap.containsKey(EL_LINK_DEFINITION_FORM)) {
      w.setLinkDefinitionForm((String)widgetDataMap.get(EL_LINK_DEFINITION_FORM));
    }
    if (widgetDataMap.containsKey(EL_IMAGE_DEFINITION_FORM)) {
      w.setImageDefinitionForm((String)widgetDataMap.get(EL_IMAGE_DEFINITION_FORM));
    }
    if (widgetDataMap.containsKey(EL_BUILDER_CLASS)) {
      w.setBuilderClass((String)widgetDataMap.get(EL_BUILDER_CLASS));
    }
    if (widgetDataMap.containsKey(EL_PARSER_CLASS)) {
      w.setParserClass((String)widgetDataMap.get(EL_PARSER_CLASS));
    }
    if (widgetDataMap.containsKey(EL_PERSISTOR_CLASS))
      w.setPersistorClass((String)widgetDataMap.get(EL_PERSISTOR_CLASS));
  }
}
