/*
 * Extends the EditLive renderer so templates can read the inline-link settings of a
 * VUIEditLiveInlinkWidget. Every getter casts the inherited _widget field and returns one property
 * as stored.
 */
package com.garderen.ui.ext.widget.inlink;

import com.garderen.ui.vcm.widget.renderer.impl.EditLiveRenderer;

public class EditLiveInlinkRenderer extends EditLiveRenderer {
  /**
   * This cast fails with ClassCastException unless the renderer's widget is a
   * VUIEditLiveInlinkWidget.
   */
  public String getChildRelation() {
    return ((VUIEditLiveInlinkWidget) _widget).getChildRelation();
  }

  public String getRelationAttribute() {
    return ((VUIEditLiveInlinkWidget) _widget).getRelationAttribute();
  }

  public String getLinkDefinitionForm() {
    return ((VUIEditLiveInlinkWidget) _widget).getLinkDefinitionForm();
  }

  public String getImageDefinitionForm() {
    return ((VUIEditLiveInlinkWidget) _widget).getImageDefinitionForm();
  }

  public String getBuilderClass() {
    return ((VUIEditLiveInlinkWidget) _widget).getBuilderClass();
  }

  public String getParserClass() {
    return ((VUIEditLiveInlinkWidget) _widget).getParserClass();
  }

  public String getPersistorClass() {
    return ((VUIEditLiveInlinkWidget) _widget).getPersistorClass();
  }
}
