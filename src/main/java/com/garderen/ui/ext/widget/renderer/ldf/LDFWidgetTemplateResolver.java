/*
 * Narrows a widget template name by editor type and context, then asks ThemeFactory which of two
 * candidate names exists in the current service. It builds an exact name carrying the XML or
 * relation name and a wildcard name with * in that slot, and returns the longer resolved one, or
 * null if neither resolves.
 */
package com.garderen.ui.ext.widget.renderer.ldf;

import com.garderen.ui.api.Type;
import com.garderen.ui.core.UIException;
import com.garderen.ui.core.request.Request;
import com.garderen.ui.core.theme.ThemeFactory;
import com.garderen.ui.util.StringUtil;
import com.garderen.ui.vcm.widget.renderer.BasicTemplateResolver;
import com.garderen.ui.vcm.widget.renderer.WidgetRenderer;

public class LDFWidgetTemplateResolver extends BasicTemplateResolver {
  public String resolveTemplate(Request request, String template, WidgetRenderer renderer) throws UIException {
    String tpl = super.resolveTemplate(request, template, renderer);
    // An empty base template is returned as is, with no lookups.
    if (StringUtil.isEmpty(tpl)) return tpl;
    String type = (String) request.getAttribute(".vui.editor.type");

    // For template text, type Relation, relation author and widget title, this becomes
    // text:Relation:author:title; other types stay text:type.
    String basicTpl = tpl + ":" + type;

    if ("ContentInstance".equals(type) || Type.isFormType(type) || "LDFManagedObjectAsset".equals(type))  { // LDF IDF ContentInstance, LDF MO Asset
      // Only this branch HTML-unescapes its attribute; the relation branch uses the raw value.
      basicTpl += ":" + StringUtil.htmlUnescape((String) request.getAttribute(".vui.editor.type.xml.name")) + ":" + renderer.getData().getName();
    }else if ("Relation".equals(type) || "LDFRelation".equals(type) || "IDFRelation".equals(type)) {// Relation, LDF MO Relation 
      basicTpl += ":" + request.getAttribute("relationName") + ":" +renderer.getData().getName();
    }
    // Always built, for example text:Relation:*:title.
    String regExpTpl = new StringBuilder().append(tpl).append(":").append(type).append(":").append("*").append(":").append(renderer.getData().getName()).toString();
    
    basicTpl = ThemeFactory.resolveTemplateName(request.getService(), basicTpl);
    regExpTpl = ThemeFactory.resolveTemplateName(request.getService(), regExpTpl);

    String ret = null;
    if ((basicTpl != null) && (regExpTpl == null)) {
      ret = basicTpl;
    } else if ((basicTpl == null) && (regExpTpl != null)) {
      ret = regExpTpl;
    } else if ((basicTpl != null) && (regExpTpl != null)) {
      // On equal lengths, basicTpl wins.
      ret = regExpTpl.length() > basicTpl.length() ? regExpTpl : basicTpl; // prefer the longer resolved template name
    }
    return ret;
  }
}
