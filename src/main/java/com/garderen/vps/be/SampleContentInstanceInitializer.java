/*
 * For content instances of the type named "story", initAttribute replaces the "locale" attribute
 * with "fr" and hands every other attribute, and every attribute of other types, to the default
 * superclass logic. The main method creates the application-server client, queries all "story"
 * instances and clones each one. Each clone goes through a ContentInstanceCloner that is given
 * this class's name, the story type and a fresh target instance. The copy then takes the source's
 * logical path and is committed.
 */
package com.garderen.vps.be;

import com.garderen.as.client.common.AttributeData;
import com.garderen.as.client.common.ContentInstanceDBQuery;
import com.garderen.as.client.common.be.util.ContentInstanceCloner;
import com.garderen.as.client.common.be.util.ContentInstanceInitializer;
import com.garderen.as.client.common.ref.ContentTypeRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.client.javabean.IAttributedObject;
import com.garderen.as.client.javabean.IPagingList;
import com.garderen.as.client.javabean.QueryManager;
import com.garderen.config.client.appserver.AppServerClient;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SampleContentInstanceInitializer extends ContentInstanceInitializer
{

  /**
   * Sets the "locale" attribute of "story" instances to "fr"; every other attribute is
   * initialized by the default logic.
   */
  @Override
  public void initAttribute(ContentType ct, IAttributedObject sourceAttributedObject,
    IAttributedObject targetAttributedObject, AttributeData ad)
    throws ApplicationException
  {
    // Both name comparisons are exact and case-sensitive, so a type named "Story" or an attribute
    // named "Locale" takes the default branch.
    if (ct.getData().getName().equals("story"))
    {
      String attrName = ad.getAttributeDefinition().getName();
      if (attrName.equals("locale"))
      {
        // The source value is ignored: the attribute data is overwritten and then stored on the
        // target object.
        ad.setValue("fr");
        targetAttributedObject.setAttribute(ad);
      }
      else
      {
        super.initAttribute(ct, sourceAttributedObject, targetAttributedObject, ad);
      }
    }
    else
    {
      super.initAttribute(ct, sourceAttributedObject, targetAttributedObject, ad);
    }
  }

  public static void main(String[] args) throws Exception
  {
    // The client object is not kept; it is only created before the static lookups below run.
    new AppServerClient("cms-host.example", 27110, "USERNAME", "PASSWORD");

    ContentType ctStory =
      (ContentType) ContentType.findByName("story");
    ContentInstanceDBQuery query = new ContentInstanceDBQuery(new ContentTypeRef(ctStory));
    IPagingList ipl = QueryManager.execute(query);

    // All matching instances are collected into one list first. Each clone is committed on its
    // own, so an exception stops the loop with the earlier clones already committed.
    List results = ipl.asList();
    for (Object obj : results)
    {
      ContentInstance ci = (ContentInstance) obj;
      clone(ctStory, ci);
    }
  }

  private static void clone(ContentType ct, ContentInstance ci) throws Exception
  {
    ContentInstance targetInstance =
      (ContentInstance) ct.newInstance();
    ContentInstanceCloner cloner =
      new ContentInstanceCloner(SampleContentInstanceInitializer.class.getName(), ct, targetInstance);
    Map translationRegistry = new HashMap();
    translationRegistry.put("Legal statement", "Translated statement");
    cloner.setTranslationRegistry(translationRegistry);
    // These two flags make the clone take the source's channel associations and classification.
    cloner.setUseSourceChannelAssociations(true);
    cloner.setUseSourceClassification(true);
    cloner.initTargetContentInstance(Locale.getDefault(),
      ci.getContentManagementId().getId(), "", null, null, false);

    // Copying the logical path puts the clone under the same path as its source.
    targetInstance.setLogicalPath(ci.getLogicalPath());

    targetInstance.commit();
  }
}
