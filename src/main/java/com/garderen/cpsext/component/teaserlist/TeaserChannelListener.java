/*
 * Event listener that acts on persistence events for TeaserList objects. After a TeaserList is
 * created or updated, it calls updateChannelAssoc so the list's teaser content joins the channel
 * of the page that refers to the list. Pre-persistence, channel and delete events are only logged,
 * and objects other than TeaserList are skipped.
 */
package com.garderen.cpsext.component.teaserlist;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.server.event.AsChannelEvent;
import com.garderen.as.server.event.AsEvent;
import com.garderen.as.server.event.AsPostPersistenceEvent;
import com.garderen.as.server.event.AsPrePersistenceEvent;
import com.garderen.as.server.event.IAsEventListener;
import com.garderen.logging.context.ContextLogger;

/**
 * Provides basic listener functionality for adding content instances from TeaserItems added to a
 * TeaserList to that TeaserList's channel.
 * 
 */
public class TeaserChannelListener implements IAsEventListener
{
  private static final ContextLogger log = ContextLogger.getLogger(TeaserChannelListener.class);

  public int getPriority()
  {
    // A constant priority reported to the event framework.
    return 1000;
  }

  public void consume(AsEvent event) throws ApplicationException, AuthorizationException,
          ValidationException
  {
    log.debug("In consume method");
    // The exact class is compared, not instanceof, so subclasses of these three event types fall
    // through to the ignored branch.
    if (event.getClass() == AsPrePersistenceEvent.class)
    {
      log.debug("Event consume prepresistence");
      consumePrePersistenceEvent((AsPrePersistenceEvent) event);
    }
    else if (event.getClass() == AsPostPersistenceEvent.class)
    {
      log.debug("Event consume postpresistence");
      consumePostPersistenceEvent((AsPostPersistenceEvent) event);
    }
    else if (event.getClass() == AsChannelEvent.class)
    {
      log.debug("Event consume channe");
      consumeChannelEvent((AsChannelEvent) event);
    } 
    else 
    {
      log.debug("Event ignored");
    }
  }

  protected void consumePrePersistenceEvent(AsPrePersistenceEvent event)
          throws ApplicationException
  {
    ManagedObject mo = event.getManagedObject();
    // Pre-persistence events change nothing; only the list name is logged.
    if (mo instanceof TeaserList)
    {
      TeaserList tl = ((TeaserList) mo);
      log.debug("PrePersistence event captured, " + tl.getName());

    } else
      log.debug("PrePersistence event ignored, not a TeaserList");
  }
  
  protected void consumePostPersistenceEvent(AsPostPersistenceEvent event) 
        throws ApplicationException
  {
    ManagedObject mo = event.getManagedObject();
    if (mo instanceof TeaserList)
    {
      TeaserList tl = ((TeaserList) mo);
      log.debug("PostPersistence event captured, for TeaserList " + tl.getName());
      
      // Type strings are compared exactly. Create and Update both run the same sync, so a new
      // list's items get the channel at once, and later edits add it for newly linked items.
      // Channels are only added here, never removed.
      if (event.getType().equals("PostPersistence.Update"))
      {
        log.debug("Update event (channel associations will be synched)");
        tl.updateChannelAssoc();
      }
      
      if (event.getType().equals("PostPersistence.Create"))
      {
        log.debug("Create event (channel associations will be synched)");
        tl.updateChannelAssoc();
      }
          
      // Delete leaves existing channel associations on the content instances as they are.
      if (event.getType().equals("PostPersistence.Delete"))
      {
        log.debug("Delete event (leave channels alone)");
      }
      
    }
    else log.debug("PostPersistence event ignored, not a TeaserList");
    
  }

  
  /**
   * Ignores Channel Events
   * @param event
   * @throws ApplicationException 
   */
  protected void consumeChannelEvent(AsChannelEvent event) throws ApplicationException
  {
    // Channel events reach this method only when their class is exactly AsChannelEvent, and
    // nothing is done with them.
    log.debug("Channel event ignored");
  }
  
}
