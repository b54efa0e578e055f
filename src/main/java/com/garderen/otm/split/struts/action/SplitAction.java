/*
 * Carries out a content type split from the choices saved in the session by SplitOptionsAction.
 * doPerform first gives each attribute and relation a target type, with key attributes always kept
 * by the master type. It then clones the master once for each other chosen type, excluding
 * everything not assigned to that type. Next, it switches the attributes and relators moved out of
 * the master to hidden widgets. Last, it commits the master type and stores it back in the session
 * form.
 */
package com.garderen.otm.split.struts.action;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.ReferenceData;
import com.garderen.as.client.common.RelationData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.ui.common.util.session.VgnSession;
import com.garderen.as.ui.common.util.session.VgnSessionMgr;
import com.garderen.as.ui.serviceprovider.common.struts.action.SPFAction;
import com.garderen.otm.clone.ContentTypeCloner;
import com.garderen.otm.split.SplitHelper;
import com.garderen.otm.split.struts.form.SplitOptionsForm;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SplitAction extends SPFAction {
  public ActionForward getActionForward(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
    return mapping.findForward("splitResults");
  }
  
  protected ActionForward getDefaultErrorActionForward() {
    ActionForward af = new ActionForward();
    af.setPath("/secure/common/windowClose.jsp");
    return af;
  }
  
  public void doPerform(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response, ActionErrors errors) throws ApplicationException, ValidationException, AuthorizationException, IOException, ServletException {
    // The session is fetched without being created, and it must already hold the form stored under
    // "vgnSplitOptionsForm".
    VgnSession vgnSession = VgnSessionMgr.getSession(request, false);
    SplitOptionsForm sctdf = (SplitOptionsForm)vgnSession.getAttribute("vgnSplitOptionsForm");
    SplitOptionsForm sof = (SplitOptionsForm)form;
    // The posted per-type choices overwrite those in the session form, which holds the master type
    // and attribute lists.
    sctdf.setCtForAttrNames(sof.getCtForAttrNames());
    sctdf.setCtForRelNames(sof.getCtForRelNames());
    ContentType masterCT = sctdf.getMasterCT();
    Map<Object, Object> ctNameMap = new HashMap<Object, Object>();
    Map<Object, Object> ctRelMap = new HashMap<Object, Object>();
    List excludedRelators = new ArrayList();
    List excludedAttrs = new ArrayList();
    List ctList = new ArrayList();
    Boolean[] keyAttrs = sctdf.getKeyAttr();
    // Holds one target type per attribute, at the same index as keyAttrs and getAttrXMLNames.
    String[] newCTArray = new String[sctdf.getNumAttrs().intValue()];
    String[] attrNames = sctdf.getAttrXMLNames();
    Map ctAttrMap = new HashMap<Object, Object>();
    if (keyAttrs != null) {
      int j = 0;
      // key attributes stay with the master type; the others take the chosen type in order
      for (int i = 0; i < keyAttrs.length; i++) {
        String ctName = null;
        if (Boolean.TRUE.equals(keyAttrs[i])) {
          ctName = sctdf.getMasterCtXmlName();
          newCTArray[i] = ctName;
        } else {
          // j advances only on non-key attributes, because the posted list has entries only for
          // them. For example, keyAttrs [true, false, false] with choices ["B", "C"] gives
          // [master, "B", "C"].
          ctName = sctdf.getCtForAttrNames()[j];
          newCTArray[i] = ctName;
          j++;
        } 
        if (ctAttrMap.get(ctName) == null)
          ctAttrMap.put(ctName, new ArrayList()); 
        List list = (List)ctAttrMap.get(ctName);
        list.add(sctdf.getAttrXMLNames()[i]);
        ctAttrMap.put(ctName, list);
      } 
    } 
    // From here on, the form's attribute choices are the full per-attribute list rather than the
    // posted non-key list.
    sctdf.setCtForAttrNames(newCTArray);
    String[] relNames = sctdf.getRelNames();
    if (relNames == null)
      relNames = new String[0]; 
    for (int i = 0; i < relNames.length; i++) {
      // Relation choices are parallel to relNames, with index i in one matching index i in the
      // other.
      String ctName = sctdf.getCtForRelNames()[i];
      if (ctRelMap.get(ctName) == null)
        ctRelMap.put(ctName, new ArrayList()); 
      List list = (List)ctRelMap.get(ctName);
      list.add(relNames[i]);
      ctRelMap.put(ctName, list);
    } 
    String[] ctNames = sctdf.getCtXmlNames();
    // Keeps ctXmlNames order and only the types that received at least one attribute or relation.
    // The display name is taken from getCtNames at the same index.
    for (int i = 0; i < ctNames.length; i++) {
      if (ctRelMap.get(ctNames[i]) != null || ctAttrMap.get(ctNames[i]) != null) {
        ctNameMap.put(ctNames[i], sctdf.getCtNames()[i]);
        ctList.add(ctNames[i]);
      } 
    } 
    Iterator iter = ctList.iterator();
    while (iter.hasNext()) {
      String ctName = (String)iter.next();
      // The master type is not cloned. Every other listed type is cloned from the master, and each
      // relation and attribute not assigned to it is excluded.
      if (!ctName.equals(sctdf.getMasterCtXmlName())) {
        String ctDisplayName = (String)ctNameMap.get(ctName);
        ContentTypeCloner ctCloner = new ContentTypeCloner(sctdf.getMasterCT(), ctName, (String)ctNameMap.get(ctName), sctdf.getMasterCT().getLogicalPath(), "");
        List relList = (List)ctRelMap.get(ctName);
        if (relList == null)
          relList = new ArrayList(); 
        for (int i = 0; i < relNames.length; i++) {
          if (!relList.contains(relNames[i]))
            ctCloner.excludeRelation(relNames[i]); 
        } 
        List attrList = (List)ctAttrMap.get(ctName);
        if (attrList == null)
          attrList = new ArrayList(); 
        for (int i = 0; i < attrNames.length; i++) {
          if (!attrList.contains(attrNames[i]))
            ctCloner.excludeAttribute(attrNames[i]); 
        } 
        // The clone is created for its effect, and the split type is then recorded in the form
        // under its display and XML names.
        ctCloner.getClone();
        sctdf.addSplitCT(ctDisplayName, ctName);
      } 
    } 
    String ctName1 = sctdf.getMasterCtXmlName();
    List<String> attrList1 = (List)ctAttrMap.get(ctName1);
    if (attrList1 == null)
      attrList1 = new ArrayList(); 
    // Attributes not assigned to the master type are the ones to hide on it.
    for (int i = 0; i < attrNames.length; i++) {
      if (!attrList1.contains(attrNames[i]))
        excludedAttrs.add(attrNames[i]); 
    } 
    List relList1 = (List)ctRelMap.get(ctName1);
    if (relList1 == null)
      relList1 = new ArrayList(); 
    for (int j = 0; j < relNames.length; j++) {
      // The relator attribute name is taken at the same index as the relation name, so the two
      // lists must be parallel.
      if (!relList1.contains(relNames[j]))
        excludedRelators.add(sctdf.getRelatorAttrNames()[j]); 
    } 
    // hide relators and attributes moved out of the master type
    iter = excludedRelators.iterator();
    while (iter.hasNext()) {
      String rAttrName = (String)iter.next();
      AttributeDefinitionData relatorAttr = masterCT.getData().getAttributeDefinition(rAttrName);
      // The relator's referenced attribute supplies the referencedColumn value, through its column
      // source.
      AttributeDefinitionData pkAttr = masterCT.getData().getAttributeDefinition(relatorAttr.getReferencedAttributeDefinitionName());
      RelationData rData = (RelationData)(Object)relatorAttr.getParentData();
      String nested = "true";
      String pageSize = "0";
      // The hidden relator keeps the relation's minimum and maximum counts, and uses nested "true"
      // and pageSize "0".
      String max = String.valueOf(rData.getMaximum());
      String min = String.valueOf(rData.getMinimum());
      String widgetData = SplitHelper.getHiddenRelatorWidgetData(pkAttr.getColumnSource(), nested, pageSize, max, min);
      relatorAttr.setWidgetName("HiddenRelationWidget");
      relatorAttr.setWidgetData(widgetData);
    } 
    iter = excludedAttrs.iterator();
    while (iter.hasNext()) {
      String attrName = (String)iter.next();
      AttributeDefinitionData attr = masterCT.getData().getAttributeDefinition(attrName);
      ReferenceData rData = attr.getReference();
      if (rData != null) {
        // The widget is chosen by reference kind. A content type key reference gets the referenced
        // type's id, a file path reference and a GUID reference get their own hidden widgets, and
        // all other attributes get VCMHiddenWidget with an empty default.
        if (rData.isContentTypeKeys()) {
          rData.getReferencedContentType().asManagedObjectVCMRef().getId();
          attr.setWidgetName("HiddenPKReferenceWidget");
          String widgetData = "<defaultValue><![CDATA[]]></defaultValue><contentType>";
          widgetData = widgetData + rData.getReferencedContentType().asManagedObjectVCMRef().getId();
          widgetData = widgetData + "</contentType><projectPath/>";
          attr.setWidgetData(widgetData);
          continue;
        } 
        if (rData.isFilePath()) {
          attr.setWidgetName("HiddenFileReferenceWidget");
          attr.setWidgetData("<extension/><projectPath/>");
          continue;
        } 
        if (rData.isVCMGUID()) {
          attr.setWidgetName("HiddenGuidReferenceWidget");
          attr.setWidgetData("<defaultValue><![CDATA[]]></defaultValue>");
          continue;
        } 
        attr.setWidgetName("VCMHiddenWidget");
        attr.setWidgetData("<defaultValue><![CDATA[]]></defaultValue>");
        continue;
      } 
      attr.setWidgetName("VCMHiddenWidget");
      attr.setWidgetData("<defaultValue><![CDATA[]]></defaultValue>");
    } 
    // Commit saves the widget changes to the master type before it is stored back in the form.
    masterCT.commit();
    sctdf.setMasterCT(masterCT);
  }
}
