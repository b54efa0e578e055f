/*
 * Teaser list component that finds the content instances linked from its teaser item relation rows
 * and adds each one to the channel of the page referring to this list. getTeaserContentIds reads
 * each row's managed link XML and keeps well-formed content ids. updateChannelAssoc resolves the
 * channel through getPageChannelId and adds it where missing, committing each changed instance.
 * The constructor points the inherited XSLT override and cache key strategy lookups at
 * teaser-specific attribute names.
 */
package com.garderen.cpsext.component.teaserlist;

import com.garderen.as.client.common.AttributeData;
import com.garderen.as.client.common.RequestParameters;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.javabean.AttributedObject;
import com.garderen.as.client.javabean.Channel;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.IPagingList;
import com.garderen.cpsext.component.common.ComponentBase;
import com.garderen.ext.templating.util.ContentUtil;
import com.garderen.ext.templating.util.SysUtil;
import com.garderen.util.VgnException;
import com.garderen.widgets.inline.xmltags.XmlLinkHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TeaserList extends ComponentBase
{
  private static String TEASER_CACHE_KEY_STRATEGY_ATTRIBUTE = "teaserCacheKeyStrategy";

  private static String TEASER_XSLT_OVERRIDE_ATTRIBUTE = "teaserXslOverride";

  protected static String TEASER_MANAGED_LINK_ATTRIBUTE = "teaserItemManLink";

  protected static String TEASER_ITEM_RELATION = "teaserItem";
  
  /** M: Name of the related teaser item managed link - managed link in the relation */
  private String managedLinkAttrib = TEASER_MANAGED_LINK_ATTRIBUTE;

  /** M: Name of the related teaser item relation from teaser list  */
  private String teaserItemRelationName = TEASER_ITEM_RELATION;

  /**
   * Default Constructor. 
   */
  public TeaserList()
  {
    super();
    // Set here so that getXslTemplate and createCacheKey in ComponentBase read the teaser
    // attributes instead of the base ones.
    setXslOverrideAttrib(TEASER_XSLT_OVERRIDE_ATTRIBUTE);
    setCacheKeyStrategyAttrib(TEASER_CACHE_KEY_STRATEGY_ATTRIBUTE);
  }

  /**
   * Returns a String[] of the VCM ids of all the teaser children contained in this list.
   * 
   * @return String[]
   * @throws ApplicationException
   */
  public String[] getTeaserContentIds() throws ApplicationException
  {

    ArrayList arrayList = new ArrayList();

    // Each relation row is one teaser item; a null or empty result yields an empty array, not
    // null.
    AttributedObject[] teaserRelations = this.getRelations(getTeaserItemRelationName());

    if (teaserRelations != null && teaserRelations.length > 0)
    {
      for (int i = 0; i < teaserRelations.length; i++)
      {
        AttributeData ad = teaserRelations[i].getAttribute(getManagedLinkAttrib());

        if (ad != null)
        {
          String xmlTagString = (String) ad.getValue();

          String contentVcmId = XmlLinkHelper.getXmlElement(xmlTagString,
                  XmlLinkHelper.NODE_LINK_CONTENT_VCMID);

          // Only ids exactly 40 characters long are kept. Rows with a missing or differently sized
          // link id are dropped without logging, while a missing attribute is logged.
          if (contentVcmId != null && contentVcmId.length() == 40)
          {
            arrayList.add(contentVcmId);
            SysUtil.logString("getTeaserContentIds: id=" + contentVcmId);
          }

        }
        else
        {
          SysUtil.logString("getTeaserContentIds: WARNING attribute not found "
                  + getManagedLinkAttrib());
        }
      }
    }
    else
    {
      SysUtil.logString("getTeaserContentIds: No relation found (if no rows then ok) for "
              + getTeaserItemRelationName());
    }

    // Copies the untyped list into a String array element by element, keeping the order of the
    // relation rows.
    Object[] objectIds = arrayList.toArray();
    String[] contentIds = new String[objectIds.length];
    for (int i = 0; i < objectIds.length; i++)
    {
      contentIds[i] = (String) objectIds[i];
    }
    return contentIds;
  }

  /**
   * Iterates through ContentInstances related to the TeaserList and adds a channel assocaition with
   * the PageChannel (If ContentInstance not already associated with that PageChannel)
   * 
   * @throws ApplicationException
   */
  public void updateChannelAssoc() throws ApplicationException
  {
    try {
      String[] contentIds = this.getTeaserContentIds();
  
      // With no teaser ids, the page and channel lookup is skipped.
      if (contentIds.length > 0)
      {
        String channelId = this.getPageChannelId();
        // If no Page refers to this list, or that page has no ChannelVCMID value, nothing is
        // associated.
        if (channelId != null)
        {
          SysUtil.logString("updateChannelAssoc: assoc channel=" + channelId);
          Channel channel = (Channel) ContentUtil
                  .getManagedObject(new ManagedObjectVCMRef(channelId));
  
          for (int i = 0; i < contentIds.length; i++)
          {
            boolean found = false;
  
            // Each id is looked up separately, and the result is cast to ContentInstance.
            ContentInstance ci = (ContentInstance) ContentInstance.findByContentManagementId(
                    new ManagedObjectVCMRef(contentIds[i]), new RequestParameters(false));
  
            IPagingList channelPList = ci.getChannels(new RequestParameters(true));
  
            // If getChannels returns null, this instance is left unchanged.
            if (channelPList != null)
            {
              List channelList = channelPList.asList();
              Iterator iter = channelList.iterator();
  
              while (iter.hasNext())
              {
                Channel currChannel = (Channel) iter.next();
                // Channels are matched by id, so a channel the instance already has is not added a
                // second time.
                if (currChannel.getId().equals(channel.getId()))
                {
                  found = true;
                  break;
                }
              } /* while iter.hasNext */
  
              if (!found)
              {
                ci.addChannel(channel);
                // Each changed instance is committed on its own, so an exception partway through
                // leaves the earlier instances already updated.
                ci.commit();
              }
  
            }
  
          }
        }
      }
  
    } catch (VgnException e) {
      // VgnException from the content API is rethrown as ApplicationException, the type that the
      // listener's consume declares.
      throw ApplicationException.getOne(this, e);
    }
    
  }
 
  public String getManagedLinkAttrib()
  {
    return managedLinkAttrib;
  }

  public void setManagedLinkAttrib(String attribName)
  {
    managedLinkAttrib = attribName;
  }

  public String getTeaserItemRelationName()
  {
    return this.teaserItemRelationName;
  }

  public void setTeaserItemRelationName(String relationName)
  {
    this.teaserItemRelationName = relationName;
  }
  
}
