/*
 * Reacts to application-server events by expiring the cached output of components that may show
 * changed content. On the management stage, a persisted non-system content instance has its
 * selection and query components expired from the local cache. A channel event with changed
 * content associations gets the query components for the changed items' types expired once each.
 * When ConfigUtil.isMgmtDA() is false, a deployed non-system content instance sends an
 * expireFromCache action per component. CustomTTLClearCacheHelper finds the components in each
 * case.
 */
package com.garderen.vps.customttl;

import com.garderen.as.client.common.RequestParameters;
import com.garderen.as.client.common.ref.ChannelRef;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.Channel;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.config.ConfigUtil;
import com.garderen.as.server.event.AsChannelEvent;
import com.garderen.as.server.event.AsEvent;
import com.garderen.as.server.event.AsManagedObjDeploymentEvent;
import com.garderen.as.server.event.AsPostPersistenceEvent;
import com.garderen.as.server.event.IAsEventListener;
import com.garderen.as.server.logic.render.ServerLogicRenderMsg;
import com.garderen.as.ui.common.util.managedobject.ContentTypeCatalog;
import com.garderen.ext.templating.util.ContentUtil;
import com.garderen.ext.templating.util.SysUtil;
import com.garderen.logging.context.ContextLogger;
import com.garderen.util.CustomerMsg;
import com.garderen.util.MsgObject;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CustomTTLClearCacheListener implements IAsEventListener {
  private static final ContextLogger log = ContextLogger.getLogger(CustomTTLClearCacheListener.class);

  public int getPriority() {
    return 100;
  }

  public void consume(AsEvent event) throws ApplicationException, AuthorizationException, ValidationException {
    if (event != null) {
      try {
        // The channel check below is a separate if, not part of this else-if chain, so it is
        // tested for every event.
        if (ConfigUtil.isMgmtStage() && event instanceof AsPostPersistenceEvent) {
          processPostPersistenceEvent((AsPostPersistenceEvent) event);
        }
        else if (!ConfigUtil.isMgmtDA() && event instanceof AsManagedObjDeploymentEvent) {
          processDeploymentEvent((AsManagedObjDeploymentEvent) event);
        }
        if (ConfigUtil.isMgmtStage() && event instanceof AsChannelEvent) {
          processChannelEvent((AsChannelEvent) event);
        }
      }catch( Exception e ) {
        if(log.isErrorEnabled()) {
          MsgObject msg = ServerLogicRenderMsg.getMsgObject( "1" );
          log.error( msg, e );
        }
      }      
    }

  }

  protected void processChannelEvent(AsChannelEvent event) throws ApplicationException, AuthorizationException, ValidationException {
    // These entries go to findContentTypes, so they must be ManagedObjectVCMRef; an empty list
    // does nothing.
    ArrayList changedAssocs = event.getChangedCIAssocData();
    if (event.getChangedCIAssocData().size() != 0) {
      ChannelRef channelRef = event.getChannelRef();
      try {
        Channel channel = channelRef.getChannel(new RequestParameters(true));
        // Types are distinct, but one component can still be returned for several types, hence the
        // done list below. Each object type is cast to ContentType.
        List ctList = CustomTTLClearCacheHelper.findContentTypes(changedAssocs);
        Iterator iter = ctList.iterator();
        List componentList = new ArrayList();
        while (iter.hasNext()) {
          ContentType ct = (ContentType) iter.next();
          componentList.addAll(CustomTTLClearCacheHelper.findQueryComponents(channel, ct));
        }

        // expire each query component only once
        List doneList = new ArrayList();
        iter = componentList.iterator();
        while (iter.hasNext()) {
          String qcId = (String) iter.next();
          if (!doneList.contains(qcId)) {
            ContentUtil.expireFromCache(new ManagedObjectVCMRef(qcId));
            doneList.add(qcId);
          }
        }
      }
      catch (RemoteException e) {
        // Only RemoteException is wrapped here; helper exceptions propagate to consume, which logs
        // them.
        throw ApplicationException.getOne(this, CustomerMsg.getMsgObject(e.getMessage()), e);
      }
    }
  }


  protected void processPostPersistenceEvent(AsPostPersistenceEvent event) throws ApplicationException, AuthorizationException, ValidationException {
    ManagedObject mo = event.getManagedObject();
    if (mo instanceof ContentInstance) {
      // Instances of system content types are skipped.
      if (!ContentTypeCatalog.getContentTypeCatalogInstance().isSystemContentType((ContentType) mo.getObjectType())) {
        ContentInstance ci = (ContentInstance) mo;
        // This list is not deduplicated, so a component found by several routes is expired more
        // than once.
        List componentList = CustomTTLClearCacheHelper.findComponents(ci);
        if (componentList.size() > 0) {
          Iterator iter = componentList.iterator();
          while (iter.hasNext()) {
            ContentUtil.expireFromCache(new ManagedObjectVCMRef((String)iter.next()));
          }
        }
      }
    }
  }

  protected void processDeploymentEvent(AsManagedObjDeploymentEvent event) throws ApplicationException, AuthorizationException, ValidationException {
    ManagedObject mo = event.getManagedObject();
    if (mo instanceof ContentInstance) {
      if(!ContentTypeCatalog.getContentTypeCatalogInstance().isSystemContentType((ContentType)mo.getObjectType())) {
        ContentInstance ci = (ContentInstance) mo;
        List componentList = CustomTTLClearCacheHelper.findComponents(ci);
        if (componentList.size() > 0) {
          Iterator iter = componentList.iterator();
          while (iter.hasNext()) {
            // Sends a named action with the component id instead of the local cache call used on
            // stage.
            SysUtil.performDeliveryServerAction("expireFromCache", (String)iter.next());
          }
        }
      }
    }
  }


}
