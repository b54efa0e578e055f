/*
 * Splits a content type by copying content and relation data between object instances and by
 * building the text the split screens and the export need. initContentRelationInstance and
 * initRelations call each other to copy a relation tree: relation rows the target type defines are
 * rebuilt as new rows, then attributes the target type defines are copied through initAttribute.
 * getTypeSpecXML writes one property sheet per split type. Each sheet's "/split/<xmlName>" script
 * entry is what SplitObjectEditor reads back to learn its content type. The remaining helpers
 * build widget data for hidden relators and an export command line.
 */
package com.garderen.otm.split;

import com.garderen.as.client.common.AttributeData;
import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.ContentRelationInstance;
import com.garderen.as.client.common.LOBAttributeData;
import com.garderen.as.client.common.ref.ContentTypeRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.AttributedObject;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.client.javabean.IAttributedObject;
import com.garderen.as.client.javabean.IRelatedAttribute;
import com.garderen.as.client.javabean.StreamOps;
import com.garderen.as.config.ConfigUtil;
import com.garderen.as.server.logic.cms.StreamOpsLogic;
import com.garderen.otm.struts.form.FormUtils;
import com.garderen.otm.split.struts.form.CTInfo;
import com.garderen.util.CustomerMsg;

import java.io.InputStream;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.struts.action.ActionErrors;

public class SplitHelper extends FormUtils implements Serializable {
  /**
   * Copies relations first and then attributes from originalRelation into cloneRelation, keeping
   * only the relation names and attribute names that cloneCT defines.
   */
  public static void initContentRelationInstance(ContentType originalCT, ContentType cloneCT, IRelatedAttribute originalRelation, IRelatedAttribute cloneRelation, boolean isSplit) throws ApplicationException, ValidationException {
    IAttributedObject originalParent = null;
    IAttributedObject cloneParent = null;
    // Both sides must be the same kind of object, either two content instances or two relation
    // rows. Any other pairing, including a null on either side, ends in an ApplicationException
    // wrapping an IllegalStateException.
    if (originalRelation instanceof ContentInstance && cloneRelation instanceof ContentInstance) {
      originalParent = (ContentInstance)originalRelation;
      cloneParent = (ContentInstance)cloneRelation;
    } else if (originalRelation instanceof ContentRelationInstance && cloneRelation instanceof ContentRelationInstance) {
      originalParent = (ContentRelationInstance)originalRelation;
      cloneParent = (ContentRelationInstance)cloneRelation;
    } else {
      throw ApplicationException.getOne(SplitHelper.class, null, new IllegalStateException());
    } 
    String[] relationNames = originalRelation.getRelationNames();
    // Relation names come from the source object. A relation that cloneCT has no definition for is
    // skipped, so its rows are dropped from the copy. Nested rows are always copied with isSplit
    // passed as true, so their key attributes carry over.
    for (int i = 0; i < relationNames.length; i++) {
      if (cloneCT.getData().getRelation(relationNames[i]) != null)
        initRelations(originalCT, cloneCT, originalRelation, cloneRelation, relationNames[i], true); 
    } 
    AttributeData[] attrs = originalParent.getAttributes();
    for (int j = 0; j < attrs.length; j++) {
      AttributeData ad = attrs[j];
      // Null slots in the attribute array are skipped.
      if (ad != null)
        try {
          AttributeDefinitionData add = ad.getAttributeDefinition();
          String attrName = add.getName();
          // An attribute is copied only if cloneCT has a definition with exactly the same name.
          // The comparison is case-sensitive, and the first match ends the search.
          AttributeDefinitionData[] addArray = cloneCT.getAllAttributeDefinitions(false);
          // only copy attributes that the target content type also defines
          for (int i = 0; i < addArray.length; i++) {
            if (addArray[i].getName().equals(attrName)) {
              initAttribute(originalParent, cloneParent, ad, isSplit);
              break;
            } 
          } 
        } catch (RemoteException e) {
          // A RemoteException from the definition lookups is rethrown as an ApplicationException
          // that carries its message.
          throw ApplicationException.getOne(SplitHelper.class, CustomerMsg.getMsgObject(e.getMessage()), e);
        }  
    } 
  }
  
  /**
   * Builds one new relation row typed by cloneCT for each source row under relationName and fills
   * it recursively. The clone's rows under that name are then replaced by the copies, in source
   * order.
   */
  public static void initRelations(ContentType originalCT, ContentType cloneCT, IRelatedAttribute originalRelation, IRelatedAttribute cloneRelation, String relationName, boolean isSplit) throws ApplicationException, ValidationException {
    AttributedObject[] nestedRels = originalRelation.getRelations(relationName);
    ArrayList copiedRels = new ArrayList();
    for (int j = 0; j < nestedRels.length; j++) {
      ContentRelationInstance targetRelationInstance = new ContentRelationInstance(new ContentTypeRef(cloneCT));
      // Every row under a relation name must be a ContentRelationInstance, or this cast fails.
      ContentRelationInstance sourceRelationInstance = (ContentRelationInstance)nestedRels[j];
      targetRelationInstance.setRelationName(sourceRelationInstance.getRelationName());
      initContentRelationInstance(originalCT, cloneCT, sourceRelationInstance, targetRelationInstance, isSplit);
      copiedRels.add(targetRelationInstance);
    } 
    // With no source rows, the clone's relation is set to an empty array.
    cloneRelation.setRelations(relationName, (ContentRelationInstance[])copiedRels.toArray(new ContentRelationInstance[0]));
  }
  
  /**
   * Copies the same AttributeData object onto the clone. Key attributes are copied only when
   * isSplit is true, while non-key attributes are always copied.
   */
  public static void initAttribute(IAttributedObject originalParent, IAttributedObject cloneParent, AttributeData ad, boolean isSplit) throws ApplicationException {
    AttributeDefinitionData add = ad.getAttributeDefinition();
    if (add.getKey()) {
      // key attributes are only carried over when requested
      if (isSplit)
        cloneParent.setAttribute(ad); 
    } else {
      // A large-object attribute whose value is still an InputStream gets its stream stored first
      // if it has no key yet. The copied attribute can then point at the stored stream by key. A
      // ValidationException from storing the stream is wrapped in an ApplicationException.
      if (ad instanceof LOBAttributeData && ad.getValue() instanceof InputStream) {
        LOBAttributeData lobAttrData = (LOBAttributeData)ad;
        try {
          StreamOps strOps = lobAttrData.getStreamOps();
          // persist unsaved streams so the target can reference them by key
          if (strOps.getKey() == null)
            strOps.setKey(StreamOpsLogic.persistStream(strOps)); 
        } catch (ValidationException e) {
          throw ApplicationException.getOne(SplitHelper.class, e);
        } 
      } 
      cloneParent.setAttribute(ad);
    } 
  }
  
  /**
   * Concatenates five elements in a fixed order, with each value inserted as given. For example,
   * nested "true" and pageSize "0" give "<nested>true</nested><pageSize>0</pageSize>" in the
   * middle of the result.
   */
  public static String getHiddenRelatorWidgetData(String referencedColumn, String nested, String pageSize, String maxEntries, String minEntries) {
    String ret = "";
    ret = ret + getTag("referencedColumn", referencedColumn);
    ret = ret + getTag("nested", nested);
    ret = ret + getTag("pageSize", pageSize);
    ret = ret + getTag("maxEntries", maxEntries);
    ret = ret + getTag("minEntries", minEntries);
    return ret + "";
  }
  
  /**
   * A null value yields an empty element, so getTag("pageSize", null) gives
   * "<pageSize></pageSize>".
   */
  private static String getTag(String tagName, String tagValue) {
    if (tagValue != null)
      return "<" + tagName + ">" + tagValue + "</" + tagName + ">"; 
    return "<" + tagName + "></" + tagName + ">";
  }
  
  /**
   * The root element's type-name is masterCTXMLName and its base type is ContentInstance. Each
   * element of splitCTList must be a CTInfo, and it adds one property sheet titled with its
   * displayName. An empty list yields the root element with no sheets.
   */
  public static String getTypeSpecXML(String masterCTXMLName, List splitCTList) {
    StringBuffer sb = new StringBuffer();
    sb.append("<?xml version=\"1.0\"?>").append("\n");
    sb.append("<service-provider-asset-type-specification").append("\n");
    sb.append("\t").append("type-name=\"").append(masterCTXMLName).append("\"").append("\n");
    sb.append("\t").append("base-type-name=\"ContentInstance\">").append("\n");
    sb.append("\n");
    Iterator iter = splitCTList.iterator();
    while (iter.hasNext()) {
      CTInfo ctInfo = (CTInfo)iter.next();
      String splitName = ctInfo.displayName;
      String splitXMLName = ctInfo.xmlName;
      sb.append("<!-- Split property sheet for Content Type ").append(splitName).append(" -->").append("\n");
      sb.append("\n");
      sb.append("\t").append("<property-sheet title=\"").append(splitName).append("\" width=\"640\" height=\"480\"").append("\n");
      sb.append("\t").append("\t").append("context=\"/coe\" url=\"/secure/sheets/COE-objecteditor.jsp\"").append("\n");
      sb.append("\t").append("\t").append("type=\"com.garderen.otm.split.SplitObjectEditor\"").append("\n");
      sb.append("\t").append("\t").append("on-submit=\"doObjectEditorSubmit\" display-weighting=\"1\">").append("\n");
      sb.append("\t").append("<script>/secure/sheets/COE-submit-handler.js</script>").append("\n");
      // The "/split/" prefix followed by the XML name is the entry that
      // SplitObjectEditor.doPreInit strips to recover the content type name.
      sb.append("\t").append("<script>/split/").append(splitXMLName).append("</script>").append("\n");
      sb.append("\t").append("<command-spec id=\"doRelatorRemove\" type=\"com.garderen.as.ui.cm.coe.struts.commands.RemoveRelatorRowCommand\"/>").append("\n");
      sb.append("\t").append("</property-sheet>").append("\n");
      sb.append("\n");
    } 
    sb.append("</service-provider-asset-type-specification>").append("\n");
    return sb.toString();
  }
  
  /**
   * Produces a command of the form "vgnexport -h host:port -u user -i id -f name.zip". For id
   * "abc" and name "Article", it ends with "-i abc -f Article.zip".
   */
  public static String getVgnexportCommand(String id, String name) throws ApplicationException {
    StringBuffer sb = new StringBuffer();
    try {
      String currentUser = ConfigUtil.getAuthzOps().getCurrentUser();
      String host = ConfigUtil.getVMCComponent().getCMSComponent().getHost();
      int port = ConfigUtil.getVMCComponent().getCMSComponent().getPort();
      sb.append("vgnexport -h ").append(host).append(":").append(port);
      sb.append(" -u ").append(currentUser);
      sb.append(" -i ").append(id);
      sb.append(" -f ").append(name).append(".zip");
    } catch (Exception e) {
      throw ApplicationException.getOne(SplitHelper.class, CustomerMsg.getMsgObject(e.getMessage()), e);
    } 
    return sb.toString();
  }
  
  /**
   * Delegates to FormUtils.validateAsXmlToken, which records any problem in errors.
   */
  public static void validateXmlToken(String name, ActionErrors errors) {
    FormUtils.validateAsXmlToken(name, errors);
  }
}
