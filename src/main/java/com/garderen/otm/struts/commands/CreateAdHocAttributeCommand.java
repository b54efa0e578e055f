package com.garderen.otm.struts.commands;

import com.garderen.as.client.common.AppObjectId;
import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.AttributeType;
import com.garderen.as.client.common.DataType;
import com.garderen.as.client.common.ObjectTypeData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ObjectType;
import com.garderen.as.ui.cm.ctm.struts.commands.CtmCommandsMsg;
import com.garderen.as.ui.common.VgnActionError;
import com.garderen.as.ui.common.property.PropertyPage;
import com.garderen.as.ui.common.property.PropertyUtils;
import com.garderen.as.ui.common.property.commands.RefreshCommand;
import com.garderen.logging.context.ContextLogger;
import com.garderen.otm.struts.logic.SaveChangesLogic;
import com.garderen.otm.utils.OTMUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 *  Creates a new extensible {@link AttributeDefinitionData} entry on the current
 *  {@link ObjectType}.  The new extensible attribute is given a name based
 *  on the highest numbered extensible attribute found among the existing
 *  attribute names and bean property names (e.g., extensible-<n>). 
 */
public class CreateAdHocAttributeCommand extends RefreshCommand {

  public ActionForward handle(
    String command, ActionMapping mapping, ActionForm form, HttpServletRequest req, HttpServletResponse res, ActionErrors errors) 
    throws AuthorizationException, ValidationException, ApplicationException {

      if (log.isDebugEnabled()) {
        log.debug("Creating a new extensible attribute.");
      }

      PropertyPage page = (PropertyPage)form;
      if (log.isDebugEnabled()) {
        log.debug("Saving in-memory model");
      }
      // First make sure the current displayed model is saved, so we don't lose some 
      // changes a user might have made.
      SaveChangesLogic.validateAndSaveChanges(req, page, errors);
      if ( !errors.empty() ) {
        return super.handle(command, mapping, form, req, res, errors);
      }

      ObjectType ct = (ObjectType)PropertyUtils.getAttribute(page, "vgnASContentType");
      ObjectTypeData ctd = ct.getData();

      // Get user AttributeDefinitionData's to examine attribute names
      AttributeType[] attrType = { AttributeType.USER, AttributeType.EXTENSIBLE };
      // Only USER and EXTENSIBLE definitions are examined, so maxOrder ignores the orderings of
      // other attribute types.
      AttributeDefinitionData addArray[] = ctd.getAllAttributeDefinitions(attrType);

      int num = 0;
      int maxOrder = 0;

      for (int i=0; i < addArray.length; i++) {
        if (addArray[i].isExtensible()) {
          // The XML name and the bean property name are both checked, and the larger ordinal wins.
          // A number carried only by the bean property name is therefore still avoided. A missing
          // or non-numeric suffix yields -1, which never raises num.
          int maxOrdinal = getExtensibleOrdinal(addArray[i].getName(), "extensible-");
          int maxBeanOrdinal = getExtensibleOrdinal(addArray[i].getBeanPropertyName(), ObjectTypeData.convertXmlNameToJavaName("extensible-"));
          if ( maxBeanOrdinal > maxOrdinal ) { maxOrdinal = maxBeanOrdinal; }
          // num ends above every ordinal seen, though not always at max+1. Ordinals 1 then 5 give
          // 6, while 5 then 1 give 7.
          num = maxOrdinal > num ? maxOrdinal : num;
          num++; // add 1 to known max
        }
        // Collect the max order value while iterating over each attribute.
        if (addArray[i].getOrdering() > maxOrder) {
          maxOrder = addArray[i].getOrdering();
        }
      }

      // With no extensible attribute present, num stays 0 and the name is extensible-0.
      String attrName = "extensible-" + num;
      AttributeDefinitionData ead = new AttributeDefinitionData (attrName, AttributeType.EXTENSIBLE);

      ead.setDisplayName(CtmCommandsMsg.getMsgObject("5", new Integer(num)).localize());
      ead.setDataType(DataType.STRING);
      // Set order just past the end (max existing order + 1).
      maxOrder++;
      ead.setOrdering(maxOrder);
      ead.setRequired(false);
      ead.setWorkFlowRequired(false);
      ead.setSummary(false);
      ead.setVisible(false);
      ead.setDefaultLabel(false);
      ead.setBeanPropertyName(ObjectTypeData.convertXmlNameToJavaName(attrName));
      ead.setGroupSplit(false);

      //set the widget type to be typical for the given datatype
      String widgetName = OTMUtils.getPreferredWidgetType(DataType.STRING);
      ead.setWidgetName(widgetName);
      if ( log.isDebugEnabled()) {
        log.debug("Setting widget " + widgetName);
      }

      // A failure here is put into errors instead of being thrown. The type is still put back and
      // the page refreshed.
      try {
        // Create a new AppObjectId for the new attribute
        ead.setId(AppObjectId.generateNew());
        ctd.addExtensibleAttributeDefinition(ead);
      } catch (ApplicationException ae) {
        errors.add(ApplicationException.class.getName(), new VgnActionError(ae));            
      }
      
      // Put the content type object back on the page.
      PropertyUtils.setAttribute(page, "vgnASContentType", ct);

      ActionForward forward = super.handle(command, mapping, form, req, res, errors);

      if (log.isDebugEnabled()) {
        log.debug("New extensible attribute created.");
      }
      return forward;  
  } // handle()

  /**
   * Returns the integer after prefix, or -1 when either argument is null, the prefix does not
   * match, or the rest is not an int. "extensible-12" gives 12; "extensible-x" or an overflowing
   * number gives -1.
   */
  private int getExtensibleOrdinal(String name, String prefix) {
    int ret = -1;
    if ( name != null && prefix != null && name.startsWith(prefix) ) {
      try {
        ret = Integer.parseInt(name.substring(prefix.length()));
      }
      catch ( NumberFormatException ignore ) {}
    }
    return ret;
  }

  private static ContextLogger log = ContextLogger.getLogger(CreateAdHocAttributeCommand.class);

}
