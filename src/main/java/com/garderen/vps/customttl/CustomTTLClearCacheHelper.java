/*
 * Finds the ids of component content instances whose cached output may depend on a given content
 * instance, channel or content type, so callers can expire them. Selection components are found by
 * querying instances of each selection-class content type whose link attribute holds the
 * instance's id. Query components are found by substring-matching saved query text against a
 * channel id, or against the literal "currentChannel" plus the type name. The "currentChannel"
 * candidates are then confirmed through page and template records. Component lookups return lists
 * of id strings, which can hold duplicates. The query-text lookup and the template lookups return
 * ManagedObjectVCMRef objects instead.
 */
package com.garderen.vps.customttl;

import com.garderen.as.client.common.AsObjectRequestParameters;
import com.garderen.as.client.common.ContentInstanceDBQuery;
import com.garderen.as.client.common.ContentInstanceWhereClause;
import com.garderen.as.client.common.ManagedObjectDBQuery;
import com.garderen.as.client.common.ManagedObjectWhereClause;
import com.garderen.as.client.common.RequestParameters;
import com.garderen.as.client.common.ref.ContentTypeRef;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ASErrorCode;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.Channel;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.client.javabean.IPagingList;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.client.javabean.ObjectType;
import com.garderen.as.client.javabean.QueryManager;
import com.garderen.as.ui.common.util.managedobject.ContentTypeCatalog;
import com.garderen.config.client.appserver.AppServerClient;
import com.garderen.ext.templating.client.javabean.ContentMultiSelectComponent;
import com.garderen.ext.templating.client.javabean.ContentSelectComponent;
import com.garderen.ext.templating.client.javabean.Format;
import com.garderen.ext.templating.client.javabean.Page;
import com.garderen.ext.templating.client.javabean.SiteCTFormatMap;
import com.garderen.ext.templating.client.javabean.Template;
import com.garderen.ext.templating.client.javabean.VgnExtTemplatingObject;
import com.garderen.util.CustomerMsg;
import com.garderen.util.InQueryOp;
import com.garderen.util.ObjectQueryOp;
import com.garderen.util.StringQueryOp;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds no state; every method except isMultiSelectContentType is static.
 */
public class CustomTTLClearCacheHelper implements Serializable {

  /**
   * Appends query component ids after selection component ids; neither half removes duplicates.
   */
  public static List findComponents(ContentInstance ci) throws ApplicationException, ValidationException, AuthorizationException {
    List ret = findSelectionComponents(ci);
    ret.addAll(findQueryComponents(ci));
    return ret;
  }

  public static List findSelectionComponents(ContentInstance ci) throws ApplicationException, ValidationException {
    List ret = new ArrayList();
    // Loads every content type, then resolves each one's Java class by reflection to decide
    // whether its instances are selection components.
    IPagingList ipl = ContentType.findAll(new RequestParameters(true));

    if (ipl != null && ipl.size() > 0) {
      List allCTList = ipl.asList();
      Iterator iter = allCTList.iterator();
      while (iter.hasNext()) {
        ContentType ct = (ContentType) iter.next();
        if (ct != null) {
          try {
            String theClass = ct.getData().getJavaClassName();
            if (theClass != null && theClass.length() > 0) {
              Class ctClass = Class.forName(theClass);
              // Multi-select is tested first, so a class assignable to both component classes is
              // searched only by the multi-select link attribute.
              if (ContentMultiSelectComponent.class.isAssignableFrom(ctClass)) {
                ret.addAll(getSelectionComponentsForContentInstance(ct, "linkedAssetsLinkedId", ci.getContentManagementId().getId()));
              }
              else if (ContentSelectComponent.class.isAssignableFrom(ctClass)) {
                ret.addAll(getSelectionComponentsForContentInstance(ct, "contentItemGuid", ci.getContentManagementId().getId()));
              }
            }
          }
          catch (Exception ex) {
            // Any failure, including a class name that cannot be loaded, aborts the whole scan
            // rather than skipping that type.
            throw ApplicationException.getOne(ContentTypeCatalog.class, CustomerMsg.getMsgObject(ex.getMessage()), ex);
          }
        }
      }
    }
    return ret;
  }


  /**
   * Returns the id strings of instances of the given type whose link attribute exactly equals
   * ciVCMRefId; no matches give an empty list.
   */
  public static List getSelectionComponentsForContentInstance(ContentType selectionComponentType, String linkAttribute, String ciVCMRefId) throws ValidationException, ApplicationException {
    List ret = new ArrayList();
    ContentInstanceDBQuery query = new ContentInstanceDBQuery(new ContentTypeRef(selectionComponentType));

    ContentInstanceWhereClause where = new ContentInstanceWhereClause();
    where.checkAttribute(linkAttribute, StringQueryOp.EQUAL, ciVCMRefId);

    AsObjectRequestParameters rp = new RequestParameters(true);
    query.setWhereClause(where);

    IPagingList ipl = QueryManager.execute(query, rp);
    if (ipl.size() > 0) {
      List results = ipl.asList();
      Iterator iter = results.iterator();
      while (iter.hasNext()) {
        ContentInstance ci = (ContentInstance) iter.next();
        ret.add(ci.getContentManagementId().getId());
      }
    }
    return ret;
  }

  /**
   * Applies the same multi-select class test to one type; a null type or a blank class name gives
   * false.
   */
  public boolean isMultiSelectContentType(ContentType ct) throws ApplicationException {
    boolean ret = false;

    if (ct != null) {
      try {
        String theClass = ct.getData().getJavaClassName();
        if (theClass != null && theClass.length() > 0) {
          ret = ContentMultiSelectComponent.class.isAssignableFrom(Class.forName(theClass));
        }
      }
      catch (Exception ex) {
        throw ApplicationException.getOne(ContentTypeCatalog.class, CustomerMsg.getMsgObject(ex.getMessage()), ex);
      }
    }
    return ret;
  }

  public static List findQueryComponents(ContentInstance ci) throws ApplicationException, ValidationException, AuthorizationException {
    ArrayList ret = new ArrayList();

    // The instance's object type is cast to ContentType; its name drives the saved-query text
    // match.
    ContentType ct = (ContentType) ci.getObjectType();
    String ctName = ct.getData().getName();
    // Looked up once and reused for every channel, since this match does not depend on the
    // channel.
    List qcVCMRefList = findQueryComponentsForChannel("currentChannel", ctName);

    // Only the instance's top-level channel relations are read.
    IPagingList ipl = ci.getChannels(RequestParameters.getImmutableInstanceTopRelationOnly());
    List channelList = ipl.asList();

    Iterator iter = channelList.iterator();
    while (iter.hasNext()) {
      Channel channel = (Channel) iter.next();
      ret.addAll(findQueryComponentsForChannel(qcVCMRefList, channel, ct));
    }
    return ret; //returns List<String>
  }

  public static List findQueryComponents(Channel channel, ContentType ct) throws ValidationException, ApplicationException, AuthorizationException {
    List qcVCMRefList = findQueryComponentsForChannel("currentChannel", ct.getData().getName());
    return findQueryComponentsForChannel(qcVCMRefList, channel, ct);
  }

  /**
   * A null array yields an empty list; the "currentChannel" lookup is repeated per type because it
   * filters by type name.
   */
  public static List findQueryComponents(Channel channel, ContentType[] ctArray) throws ValidationException, ApplicationException, AuthorizationException {
    List ret = new ArrayList();
    if (ctArray != null) {
      for (int i = 0; i < ctArray.length; i++) {
        ContentType ct = ctArray[i];
        List qcVCMRefList = findQueryComponentsForChannel("currentChannel", ct.getData().getName());
        ret.addAll(findQueryComponentsForChannel(qcVCMRefList, channel, ct));
      }
    }
    return ret; //returns List<String>
  }

  /**
   * Merges two sources. Queries whose saved text names this channel's id are always added. Each
   * candidate in qcVCMRefList is added for a page record linking it to the channel, and again for
   * each matching template of the channel's page or of its site/type format map. An id is added
   * once per match, so it can appear several times.
   */
  public static List findQueryComponentsForChannel(List qcVCMRefList, Channel channel, ContentType ct) throws ValidationException, ApplicationException, AuthorizationException {
    List ret = new ArrayList();
    // This direct match uses channel.getId(), while the page and template checks below use the
    // channel's content management id.
    List VCMRefList = findQueryComponentsForChannel(channel.getId().getId(), ct.getData().getName());

    Iterator kter = VCMRefList.iterator();
    while (kter.hasNext()) {
      ret.add(((ManagedObjectVCMRef) kter.next()).getId());
    }
    for (int i = 0; i < qcVCMRefList.size(); i++) {
      String componentId =  ((ManagedObjectVCMRef)qcVCMRefList.get(i)).getId();
      if (isQueryComponentUsingChannel(componentId, channel.getContentManagementId().getId())) {
        ret.add(componentId);
      }
      // The template list is rebuilt on each pass, so the format-map templates added below do not
      // pile up across components.
      List templateVCMRefList = findTemplatesForChannel(channel.getContentManagementId().getId());
      try {
        // The format map is keyed by the channel's site id and the content type id.
        SiteCTFormatMap siteCTFormatMap = SiteCTFormatMap.findSiteCTFormatMapBySiteCT(channel.getData().getSiteRef().getSite().getId().getId(), ct.getId().getId());
        templateVCMRefList.addAll(findTemplatesForSiteCTFormatMap(siteCTFormatMap));
      }
      catch (RemoteException e) {
        throw ApplicationException.getOne(ASErrorCode.REMOTE_ERROR, CustomerMsg.getMsgObject(e.getMessage()), e);
      }
      Iterator jter = templateVCMRefList.iterator();
      while (jter.hasNext()) {
        ManagedObjectVCMRef templateVCMRef = (ManagedObjectVCMRef) jter.next();
        if (isTemplateContaingQueryComponent(componentId, templateVCMRef)) {
          ret.add(componentId);
        }
      }
    }
    return ret;
  }

  /**
   * Returns refs of instances of the VgnExtQuery type whose saved-query text contains channelId
   * and also contains ctName or "ManagedObject". Matching is by substring. For ctName "News", text
   * holding "currentChannel" and "NewsArchive" also matches a "currentChannel" lookup.
   */
  public static List findQueryComponentsForChannel(String channelId, String ctName) throws ValidationException, ApplicationException {
    ContentInstanceDBQuery query = new ContentInstanceDBQuery(new ContentTypeRef(ContentType.findByName("VgnExtQuery")));

    ContentInstanceWhereClause where = new ContentInstanceWhereClause();
    ContentInstanceWhereClause whereCT = new ContentInstanceWhereClause();

    whereCT.checkAttribute("saved-query", StringQueryOp.CONTAINS, ctName);
    whereCT.checkAttribute("saved-query", StringQueryOp.CONTAINS, "ManagedObject");
    // Makes the type-name and "ManagedObject" tests alternatives within this nested group.
    whereCT.setMatchAny(true);

    where.checkAttribute("saved-query", StringQueryOp.CONTAINS, channelId);
    where.addWhereClause(whereCT);

    query.setWhereClause(where);
    AsObjectRequestParameters rp = RequestParameters.getImmutableInstanceTopRelationOnly();

    IPagingList ipl = QueryManager.execute(query, rp);
    List results = ipl.asList();
    int size = results.size();

    List ret = new ArrayList();
    for (int i = 0; i < size; i++) {
      ContentInstance ci = (ContentInstance) (results.get(i));
      // Stores the reference object, not its id string; callers cast it to ManagedObjectVCMRef.
      ret.add(ci.getContentManagementId());
    }
    return ret;
  }

  /**
   * Treats channelId as a page id and collects the content management ids of the templates behind
   * each of that page's formats. A null id, missing page or null format array gives an empty list.
   */
  public static List findTemplatesForChannel(String channelId) throws ValidationException, ApplicationException, AuthorizationException {
    List ret = new ArrayList();
    if (channelId != null) {
      Page page = Page.findById(channelId);
      if (page != null) {
        Format[] formatArray = page.getFormats();
        if (formatArray != null) {
          for (int i = 0; i < formatArray.length; i++) {
            ret.add(Template.findById(formatArray[i].getTemplateId()).getContentManagementId());
          }
        }
      }
    }
    return ret;
  }

  /**
   * Same template collection as findTemplatesForChannel, but from a site/type format map; a null
   * map or null format array gives an empty list.
   */
  public static List findTemplatesForSiteCTFormatMap(SiteCTFormatMap sctfm) throws ValidationException, ApplicationException, AuthorizationException {
    List ret = new ArrayList();
    if (sctfm != null) {
      Format[] formatArray = sctfm.getFormats();
      if (formatArray != null) {
        for (int i = 0; i < formatArray.length; i++) {
          ret.add(Template.findById(formatArray[i].getTemplateId()).getContentManagementId());
        }
      }
    }
    return ret;
  }

  /**
   * True when the template record with exactly this content management id lists componentId in
   * ContentComponentID; only the row count is checked.
   */
  public static boolean isTemplateContaingQueryComponent(String componentId, ManagedObjectVCMRef templateVCMRef) throws ValidationException, ApplicationException {
    ContentInstanceDBQuery query = new ContentInstanceDBQuery(new ContentTypeRef(ContentType.findByName("VgnExtTemplate")));

    ContentInstanceWhereClause where = new ContentInstanceWhereClause();
    where.checkContentManagementId(ObjectQueryOp.EQUAL, templateVCMRef);
    where.checkAttribute("ContentComponentID", StringQueryOp.EQUAL, componentId);
    query.setWhereClause(where);
    AsObjectRequestParameters rp = RequestParameters.getImmutableInstanceTopRelationOnly();

    IPagingList ipl = QueryManager.execute(query, rp);

    return ipl.size() > 0;
  }

  /**
   * True when any page record pairs this channel id with componentId in ContentComponentID.
   */
  public static boolean isQueryComponentUsingChannel(String componentId, String channelId) throws ValidationException, ApplicationException {
    ContentInstanceDBQuery query = new ContentInstanceDBQuery(new ContentTypeRef(ContentType.findByName("VgnExtPage")));
    ContentInstanceWhereClause where = new ContentInstanceWhereClause();
    where.checkAttribute("ChannelVCMID", StringQueryOp.EQUAL, channelId);
    where.checkAttribute("ContentComponentID", StringQueryOp.EQUAL, componentId);
    query.setWhereClause(where);
    AsObjectRequestParameters rp = RequestParameters.getImmutableInstanceTopRelationOnly();

    IPagingList ipl = QueryManager.execute(query, rp);

    return ipl.size() > 0;
  }

  /**
   * Connects to an application server and looks up one content instance by a fixed reference. It
   * then prints how many query components refer to it. Errors print only their message.
   */
  public static void main(String[] args) {
    try {
      new AppServerClient("localhost", 7021, "vgnadmin", "<password>");
      ContentInstance ci = (ContentInstance) ContentInstance.findByContentManagementId(new ManagedObjectVCMRef("db59031f41999110VgnVCM1000008119fea9RCRD"));
      List queryComponents = findQueryComponents(ci);
      System.out.println("Found " + queryComponents.size() + " results.");
    }
    catch (Exception e) {
      System.out.println(e.getMessage());
    }
  }

  /**
   * Maps managed object references to their distinct object types, kept in first-seen order.
   * Elements must be ManagedObjectVCMRef, or toArray throws ArrayStoreException.
   */
  public static List findContentTypes(ArrayList movrList) throws ApplicationException, ValidationException {
    List ret = new ArrayList();
    ManagedObjectDBQuery query = new ManagedObjectDBQuery();
    ManagedObjectWhereClause where = new ManagedObjectWhereClause();
    where.checkContentManagementIds(InQueryOp.IN, (ManagedObjectVCMRef[]) movrList.toArray(new ManagedObjectVCMRef[0]));
    query.setWhereClause (where); 

    IPagingList ipl = QueryManager.execute (query, new RequestParameters (true));
    List results = ipl.asList ();
    List objIdList = new ArrayList();
    for (Iterator iter = results.iterator (); iter.hasNext ();)
    {
      ManagedObject mo = (ManagedObject) iter.next ();
      ObjectType ot = mo.getObjectType();
      // Objects without a type are skipped; duplicates are detected by comparing type id strings.
      if (ot != null && !objIdList.contains(ot.getId().getId())) {
        objIdList.add(ot.getId().getId());
        ret.add(ot);
      }
    }
    return ret;
  }

}
