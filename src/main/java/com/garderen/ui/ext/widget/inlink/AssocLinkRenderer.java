/*
 * Exposes a VUIAssocLinkWidget's link settings to rendering templates. Each getter casts the
 * inherited _widget field and returns the matching property unchanged, so the renderer holds no
 * state of its own.
 */
package com.garderen.ui.ext.widget.inlink;

import com.garderen.ui.vcm.widget.renderer.AbstractRenderer;

import java.io.Serializable;

public class AssocLinkRenderer extends AbstractRenderer implements Serializable {
  private static final long serialVersionUID = 165819841917424748L;

  /**
   * The cast throws ClassCastException if the renderer is attached to any widget other than a
   * VUIAssocLinkWidget, and the same holds for every getter below.
   */
  public String getChildRelation() {
    return ((VUIAssocLinkWidget) _widget).getChildRelation();
  }

  public String getRelationAttribute() {
    return ((VUIAssocLinkWidget) _widget).getRelationAttribute();
  }

  public String getLinkDefinitionForm() {
    return ((VUIAssocLinkWidget) _widget).getLinkDefinitionForm();
  }

  public String getImageDefinitionForm() {
    return ((VUIAssocLinkWidget) _widget).getImageDefinitionForm();
  }

  public String getBuilderClass() {
    return ((VUIAssocLinkWidget) _widget).getBuilderClass();
  }

  public String getParserClass() {
    return ((VUIAssocLinkWidget) _widget).getParserClass();
  }

  public String getPersistorClass() {
    return ((VUIAssocLinkWidget) _widget).getPersistorClass();
  }
}
