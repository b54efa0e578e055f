/*
 * Rewrites inline tags in selected attribute values of a content instance carried by a server
 * event, then commits the instance if any attribute was rewritten. consume gets the managed object
 * by reflection and passes it to invokeDeployAction, which starts from the top relations of the
 * content type. processRelation applies each top relation's attribute definitions and recurses
 * through related child instances, and processRelationRow covers the attributes present on each
 * child row. processAttribute chooses which attributes are rewritten, and updateAttributeValue
 * sends their values through processTags. The commitCI field is cleared at the start of each
 * deploy action and set by processTags, so every step of one walk shares it.
 */
package com.garderen.widgets.inline.util;

import com.sample.widgets.inline.InlineLinkAndImageConfig;
import com.sample.widgets.inline.TagPrefixHelper;
import com.garderen.as.client.common.AttributeData;
import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.common.ContentTypeData;
import com.garderen.as.client.common.ObjectTypeData;
import com.garderen.as.client.common.RelationData;
import com.garderen.as.client.common.ref.ContentTypeRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.client.javabean.IAttributedObject;
import com.garderen.as.client.javabean.IRelatedAttribute;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.server.event.AsEvent;
import com.garderen.as.server.event.IAsEventListener;
import com.garderen.as.ui.cm.coe.struts.logic.ObjectEditorLogic;
import com.garderen.ext.templating.client.javabean.VgnExtTemplatingObject;
import com.garderen.goe.utils.GoeUtils;
import com.garderen.logging.context.ContextLogger;
import com.garderen.util.CustomerMsg;
import com.garderen.util.MsgObject;
import com.garderen.widgets.inline.InlineTagMsg;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;

public class InlineTagDeployEventListener implements IAsEventListener {

  /**
   * Fixed priority reported to the event framework; it does not depend on the event.
   */
  public int getPriority() {
    return 1000;
  }

  /**
   * Created on first use by getConfig; stays null if construction fails, so the next call tries
   * again.
   */
  private InlineLinkAndImageConfig conf = null;

  public void consume(AsEvent event) throws ApplicationException, AuthorizationException, ValidationException {

    try {
      logger.debug("consume:" + event.getClass().getName());

      // Looked up by reflection so that any event class with a public no-argument getManagedObject
      // is handled; an event without it raises NoSuchMethodException, which the catch below
      // swallows, and the event is ignored.
      Method method = event.getClass().getMethod("getManagedObject", (Class[]) null);

      if (method != null) {
        ManagedObject mo = (ManagedObject) method.invoke(event, (Object[]) null);
        if (mo != null && mo instanceof ContentInstance) {
          try {
            logger.debug("invokeDeployAction(start):" + mo.getClass().getName());
            invokeDeployAction(event, mo);
            logger.debug("invokeDeployAction(end):" + mo.getClass().getName());
          } catch (Throwable throwable) {
            // Exact class comparison: a subclass of any of the three declared types is not
            // rethrown as-is but wrapped in a new ApplicationException built from its message.
            if (throwable.getClass() == ApplicationException.class) {
              throw (ApplicationException) throwable;
            } else if (throwable.getClass() == AuthorizationException.class) {
              throw (AuthorizationException) throwable;
            } else if (throwable.getClass() == ValidationException.class) {
              throw (ValidationException) throwable;
            } else {
              throw ApplicationException.getOne(this, CustomerMsg.getMsgObject(throwable.getMessage()), throwable);
            }
          }
        }
      }

    } catch (IllegalAccessException ignore) {

    } catch (NoSuchMethodException ignore) {
    } catch (InvocationTargetException invoke) {
      // A failure thrown inside getManagedObject arrives here and is only logged at debug level,
      // so the event ends without processing and without an error.
      Throwable exception = invoke.getTargetException();
      String name = exception.getClass().getName();
      String error = invoke.getTargetException().getMessage();
      logger.debug("consume():InvocationTargetException  " + name + " message: " + error);
    }
  }

  /**
   * Set by processTags once a qualifying attribute is reached, and read after the walk to decide
   * whether to commit.
   */
  private boolean commitCI = false;

  protected void invokeDeployAction(AsEvent event, ManagedObject mo) throws Throwable {
    logger.debug("Start of invokeDeployAction ...");
    // Templating objects are skipped even though they are also content instances.
    if (mo != null && mo instanceof ContentInstance && !(mo instanceof VgnExtTemplatingObject)) {
      // Cleared per event so that a pending commit from an earlier event does not carry over.
      commitCI = false;
      ContentInstance ci = (ContentInstance) mo;

      ContentTypeRef ctypeRef = (ContentTypeRef) ci.getObjectTypeRef();
      ContentType ctype = ctypeRef.getContentType();
      ContentTypeData ctd = (ContentTypeData) ctype.getData();

      logger.debug("Processing Content Type: " + ctype.getData().getName());
      logger.debug("working on : " + ci.getName());

      // look for the 1st level relations
      for (Enumeration relEnum = ctd.enumerateRelation(); relEnum.hasMoreElements();) {
        RelationData rd = (RelationData) relEnum.nextElement();
        // Only top relations start the walk; their child relations are reached through the
        // recursion in processRelation.
        if (rd.isTopRelation()) {// is top
          processRelation(rd, ci);
        }
      }

      // The commit happens only if processTags ran for at least one attribute; a failed commit is
      // logged rather than thrown, so the event still completes.
      if (commitCI) {
        try {
          logger.debug("invokeDeployAction - before commit.");
          ci.commit();
        } catch (ApplicationException e) {
          MsgObject msgO = InlineTagMsg.getMsgObject("24");
          logger.error(msgO, e);
        }
      }

    }
  }

  /**
   * Handles one relation node against its owning object: for a top relation, every attribute
   * definition is applied to ico. Then, for each child relation, the related instance of that name
   * under ico is looked up, its row attributes are processed, and the walk recurses with that
   * instance as the new owner.
   */
  private void processRelation(RelationData rd, IAttributedObject ico) throws Exception {
    logger.debug("start processRelation ");
    if (rd != null && ico != null) {

      // Child relations reached by recursion are not top relations, so their attributes go through
      // processRelationRow and skip this loop.
      if (rd.isTopRelation()) {
        logger.debug("process Top Relation :" + rd.getName());
        for (Enumeration addEnum = rd.enumerateAttributeDefinition(); addEnum.hasMoreElements();) {
          AttributeDefinitionData add = (AttributeDefinitionData) addEnum.nextElement();

          processAttribute(add, ico);
        }
      }

      IRelatedAttribute aoCRI = null;

      RelationData[] aRelData = rd.getChildren();
      for (int i = 0; i < aRelData.length; i++) {
        RelationData childRd = aRelData[i];

        String relationName = childRd.getName();
        logger.debug("Name of relation = " + relationName);

        // The owner is cast to IRelatedAttribute; a null result means there is no instance for
        // this relation, and both steps below are skipped.
        IAttributedObject ao = ObjectEditorLogic.findRelationInstance((IRelatedAttribute) ico, relationName);

        if (ao != null) {
          processRelationRow(ao);
        }
        if (childRd != null && ao != null) {
          processRelation(childRd, ao);
        }

      }
    }

  }

  /**
   * Unlike the top-level path, which iterates the definitions of the type, this iterates the
   * attributes actually present on the row and looks up each one's definition.
   */
  private void processRelationRow(IAttributedObject ao) throws Exception {
    // processes every attribute of the relation row
    if (ao != null) {
      AttributeData[] adArray = ao.getAttributes();
      for (int i = 0; i < adArray.length; i++) {
        AttributeData data = adArray[i];
        logger.debug("process Attribute in RelationRow: " + data.getName());

        AttributeDefinitionData add = data.getAttributeDefinition();
        processAttribute(add, ao);
      }

    }
  }

  /**
   * An attribute qualifies if its widget is an inline-tag widget or it is the link-text attribute
   * of its object type. An ApplicationException from the update is logged so the other attributes
   * still run, but one thrown by isInlineTagWidget propagates.
   */
  private void processAttribute(AttributeDefinitionData add, IAttributedObject ci) throws Exception {
    if(add != null && ci != null) {
      String widgetClassName = add.getWidgetName();
      if (isInlineTagWidget(widgetClassName) || shouldProcessTags(add)) {
        try {
          // process the attribute's inline tags
          updateAttributeValue(add.getName(), ci);
        } catch (ApplicationException e) {
          MsgObject mo = InlineTagMsg.getMsgObject("22", add.getName());
          logger.error(mo, e);
        }
      }
    }
  }

  /**
   * Climbs from the attribute definition to its relation and then to the object type, asks
   * GoeUtils for that type's link-text attribute name and compares it with this attribute's name.
   * For example, if the lookup returns linkText, only an attribute named exactly linkText matches.
   * If the lookup fails, the result stays false.
   */
  private boolean shouldProcessTags(AttributeDefinitionData add) {
    boolean result = false;
    RelationData rd = (RelationData) add.getParentData();
    ObjectTypeData otd = (ObjectTypeData) rd.getParentData();
    String objectTypeName = otd.getName();

    try {
      String inlineLinkTextAttrName = GoeUtils.getInlinkAttrName(InlineLinkAndImageConfig.INLINETAG_RELATOR_LINKTEXT,
                                                                 objectTypeName);
      result = inlineLinkTextAttrName.equals(add.getName());
    } catch (ApplicationException e) {
      MsgObject mo = InlineTagMsg.getMsgObject("18", "linktext");
      logger.error(mo, e);
    }

    return result;
  }

  /**
   * Builds the config once and caches it in conf; if construction fails, it logs the error and
   * returns null.
   */
  private InlineLinkAndImageConfig getConfig() {

    if (conf == null) {
      try {
        conf = new InlineLinkAndImageConfig();
      } catch (ApplicationException e) {
        MsgObject mo = InlineTagMsg.getMsgObject("25");
        logger.error(mo, e);
      }
    }
    return conf;
  }

  private boolean isInlineTagWidget(String widgetClassName) throws ApplicationException {
    return GoeUtils.isInlineTagWidget(widgetClassName);
  }

  /**
   * Reads the value as a String, rewrites it and stores it back on the same AttributeData; the
   * change is persisted only by the commit in invokeDeployAction. Any exception is logged and
   * rethrown, and processAttribute catches only ApplicationException.
   */
  private void updateAttributeValue(String attrName, IAttributedObject ao) throws ApplicationException, Exception {
    try {
      logger.debug("updateAttributeValue - attrName: " + attrName);
      AttributeData attributeData = ao.getAttribute(attrName);
      String content = (String) attributeData.getValue();

      content = processTags(content);
      logger.debug("updateAttributeValue - commit: " + commitCI);

      attributeData.setValue(content);
    } catch (Exception e) {
      logger.error(CustomerMsg.getMsgObject("Exception encountered during updateAttributeValue:"), e);
      throw e;
    }
  }

  /**
   * Marks the instance for commit before rewriting, so commitCI becomes true whenever a qualifying
   * attribute is reached, even if the content does not change.
   */
  private String processTags(String content) throws Exception {

    if (!commitCI) {
      
    }

    commitCI = true;
    return TagPrefixHelper.localiseInlineTagsForStage(content);
  }

  private static ContextLogger logger = ContextLogger.getLogger(InlineTagDeployEventListener.class);
}
