/*
 * Holds the seven link settings of an association-link widget as plain string properties.
 * VUIAssocLinkWidgetMap fills them from widget configuration and AssocLinkRenderer reads them back
 * for templates. No setter checks or trims its value, and any property stays null until it is set.
 */
package com.garderen.ui.ext.widget.inlink;

import com.garderen.ui.vcm.widget.VUIAbstractWidget;

import java.io.Serializable;

public class VUIAssocLinkWidget
  extends VUIAbstractWidget
  implements Serializable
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
   * Set from the lddXmlName configuration key.
   */
  private String linkDefinitionForm;
  /**
   * Set from the iddXmlName configuration key.
   */
  private String imageDefinitionForm;
  /**
   * The builder, parser and persistor entries are class names kept only as strings; nothing in
   * this class loads or instantiates them.
   */
  private String builderClass;
  private String parserClass;
  private String persistorClass;
  /**
   * Fixed value, so serialized instances keep matching this class as long as its fields stay
   * compatible.
   */
  private static final long serialVersionUID = 8138313573300077596L;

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
