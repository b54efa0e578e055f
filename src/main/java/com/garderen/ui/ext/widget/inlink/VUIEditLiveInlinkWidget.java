/*
 * Extends the EditLive widget with the same seven link settings as VUIAssocLinkWidget, held as
 * plain strings. VUIEditLiveInlinkWidgetMap fills them from configuration, and
 * EditLiveInlinkRenderer exposes them to templates. Setters store each value as given, without
 * checks.
 */
package com.garderen.ui.ext.widget.inlink;

import com.garderen.ui.vcm.widget.VUIEditLiveWidget;

public class VUIEditLiveInlinkWidget
  extends VUIEditLiveWidget
{
  /**
   * Set from the relationName configuration key.
   */
  private String childRelation;
  /**
   * Set from the sourceReferenceAttrDefnName configuration key.
   */
  private String relationAttribute;
  /**
   * Set from the lddXmlName and iddXmlName keys, respectively with the next field.
   */
  private String linkDefinitionForm;
  private String imageDefinitionForm;
  /**
   * The builder, parser and persistor entries are class names stored only as text here.
   */
  private String builderClass;
  private String parserClass;
  private String persistorClass;

  public String getChildRelation()
  {
    return this.childRelation;
  }

  public void setChildRelation(String childRelation) {
    this.childRelation = childRelation;
  }

  public String getRelationAttribute() {
    return this.relationAttribute;
  }

  public void setRelationAttribute(String relationAttribute) {
    this.relationAttribute = relationAttribute;
  }

  public String getLinkDefinitionForm() {
    return this.linkDefinitionForm;
  }

  public void setLinkDefinitionForm(String linkDefinitionForm) {
    this.linkDefinitionForm = linkDefinitionForm;
  }

  public String getImageDefinitionForm() {
    return this.imageDefinitionForm;
  }

  public void setImageDefinitionForm(String imageDefinitionForm) {
    this.imageDefinitionForm = imageDefinitionForm;
  }

  public String getBuilderClass() {
    return this.builderClass;
  }

  public void setBuilderClass(String builderClass) {
    this.builderClass = builderClass;
  }

  public String getParserClass() {
    return this.parserClass;
  }

  public void setParserClass(String parserClass) {
    this.parserClass = parserClass;
  }

  public String getPersistorClass() {
    return this.persistorClass;
  }

  public void setPersistorClass(String persistorClass) {
    this.persistorClass = persistorClass;
  }
}
