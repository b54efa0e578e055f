/*
 * Drives a MultiCOE sheet that lists and edits the content items associated with one channel,
 * whose id is the property page's object id. customInitialize configures the user object (handler
 * class, visible columns, channel id, ten rows) and seeds the page's content type and instance
 * from the master item when they are missing. getFamilyMembers queries the items assigned to that
 * channel. doLoad, doInit and doPopulate wrap the inherited lifecycle, changing the page's content
 * type, instance and widget attributes around the super calls and putting earlier values back
 * afterwards. doInit saves the originals in fields that doPopulate restores, and both skip this
 * for the doRelatorRemove command.
 */
package com.garderen.as.ui.cm.multicoe.channel;

import com.garderen.as.client.common.AsObjectRequestParameters;
import com.garderen.as.client.common.ManagedObjectDBQuery;
import com.garderen.as.client.common.ManagedObjectWhereClause;
import com.garderen.as.client.common.RequestParameters;
import com.garderen.as.client.common.ref.ChannelRef;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.Channel;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.IPagingList;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.client.javabean.ObjectType;
import com.garderen.as.client.javabean.QueryManager;
import com.garderen.as.client.javabean.StaticFile;
import com.garderen.as.ui.cm.coe.struts.logic.WidgetManager;
import com.garderen.as.ui.cm.multicoe.MultiCOEUtils;
import com.garderen.as.ui.cm.multicoe.struts.form.MultiCOEFamilySheet;
import com.garderen.as.ui.cm.multicoe.userobject.MultiCOEUserObject;
import com.garderen.as.ui.common.property.PropertyPage;
import com.garderen.util.ObjectQueryOp;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

public class ChannelAssociationsMultiCOESheet extends MultiCOEFamilySheet {
  
  /**
   * Page attributes captured by doInit before it switches the page to the master item; doPopulate
   * writes them back after the inherited populate.
   */
  ManagedObject savedManagedObject;
  ObjectType savedObjectType;
  WidgetManager savedWidgetManager;
  

  
  @Override
  public void doLoad(ActionMapping mapping, PropertyPage page, HttpServletRequest request, ActionErrors errors)
    throws ApplicationException, AuthorizationException, ValidationException {

    // The current attributes are kept in local variables, all three are set to null for the
    // inherited load, and then they are put back, so super.doLoad runs with no content type,
    // instance or widgets on the page.
    ManagedObject savedManagedObject = (ManagedObject)page.getAttribute("vignette.coe.ContentInstance");
    ObjectType savedObjectType = (ObjectType)page.getAttribute("vignette.coe.ContentType");
    WidgetManager savedWidgetManager = (WidgetManager)page.getAttribute("vignette.coe.Widgets");
    
    MultiCOEUtils.setCommonPageAttributes(page, null, null, null);

    super.doLoad(mapping, page, request, errors);
    
    MultiCOEUtils.setCommonPageAttributes(page, savedObjectType, savedManagedObject, savedWidgetManager);
  }



  protected void customInitialize(PropertyPage page, HttpServletRequest request, ActionErrors errors)
      throws ApplicationException, ValidationException, AuthorizationException {
    MultiCOEUserObject userObject = getUserObject();
    // The channel id is stored as the current channel id, which
    // ChannelMultiCOEHandler.setChannelAssociations reads, and also as custom info.
    String channelId = page.getObjectId();
    userObject.setHandlerClassname(ChannelMultiCOEHandler.class.getName());
    userObject.setShowStatus(true);
    userObject.setShowPublishedStatus(true);
    userObject.setShowType(true);
    userObject.setTypeSyffix("ASSOC");
    userObject.setCurrentChannelId(channelId);
    userObject.setAllContentTypes(true);
    userObject.setCustomInfo(channelId);
    userObject.setMaxNumListRows(new Integer(10));

    // The master item is used only when the page has no value yet, so a content type or instance
    // already on the page is kept.
    if (page.getAttribute("vignette.coe.ContentType") == null) {
      page.setAttribute("vignette.coe.ContentType", userObject.getMasterContentType());
    }
    if (page.getAttribute("vignette.coe.ContentInstance") == null) {
      page.setAttribute("vignette.coe.ContentInstance", userObject.getMasterContentInstance());
    }
  }


  @Override
  public ContentInstance[] getFamilyMembers() throws ApplicationException, ValidationException, AuthorizationException {
	    
	// Starts as an empty array so callers get zero members, not null, when there is no page, no
	// object id, or no channel for that id.
	ContentInstance[] ret = new ContentInstance[0];
    PropertyPage page = this.getPropertyPage();

    long start = System.currentTimeMillis();
    if (page != null) {
      String familyId = page.getObjectId();
      if (familyId != null) {
        // The page id is a content-management id; it is resolved to the Channel so that the
        // channel's own id can be used in the query.
        Channel channel = (Channel) Channel.findByContentManagementId(new ManagedObjectVCMRef(familyId), new RequestParameters(true));
        if (channel != null) {
          ChannelRef channelRef = new ChannelRef(channel.getId());
          ManagedObjectDBQuery query = new ManagedObjectDBQuery();
          ManagedObjectWhereClause clause = new ManagedObjectWhereClause();
          // Selects every managed object in this channel except static files, newest modification
          // first, returning content-management ids; the resulting list is then copied into a
          // ContentInstance array.
          clause.checkChannel(ObjectQueryOp.EQUAL, channelRef);
          clause.checkObjectTypeId(ObjectQueryOp.NOT_EQUAL, StaticFile.getTypeObjectTypeRef());
          query.addWhereClause(clause);
          query.addOrderByLastModTime(false);
          query.addReturnsContentManagementId();
          AsObjectRequestParameters rp = new RequestParameters(true);
          IPagingList ipl = QueryManager.execute(query, rp);
          List results = ipl.asList();
          ret = (ContentInstance[]) results.toArray(new ContentInstance[0]);         
        }
      }
    }

    long elapsed = System.currentTimeMillis() - start;

    return ret;
  }

  // ------------------------------------------------------
  // Enables creating and appending associated content when
  //  a channel is present and switches the page to the
  //  master content type and instance before initialising
  // -------------------------------------------------------
  @Override
  public void doInit(ActionMapping mapping, PropertyPage page, HttpServletRequest request, ActionErrors errors)
    throws ApplicationException, AuthorizationException, ValidationException {

    String channelId = page.getObjectId();
    
    //-------------------------------------------------------------------------------------
    // The channel id may or may not be null depending on how the multicoe sheet is loaded
    //-------------------------------------------------------------------------------------
    if (channelId != null) {
	    // Create and append are only ever switched on when a channel id is present and always
	    // forced off without one, so items are added only when there is a channel to associate
	    // them with.
	    if (! getUserObject().isAllowCreate()) {
	      getUserObject().setAllowCreate(true);
	    }
	    if (! getUserObject().isAllowAppend()) {
	      getUserObject().setAllowAppend(true);
	    }
	    getUserObject().setCurrentChannelId(channelId);
    } else {
	    getUserObject().setAllowCreate(false);
	    getUserObject().setAllowAppend(false);
    }
    
    //-------------------------------------------------------------------------------------
    // Remember the current page attributes so doPopulate can restore them
    //-------------------------------------------------------------------------------------
    String cmd = page.getCmd();
    // For doRelatorRemove nothing is saved or switched, and doPopulate skips its restore for the
    // same command, so the two stay paired; otherwise the inherited init sees the master content
    // type and instance with no widget manager.
    if (!"doRelatorRemove".equals(cmd)) {
        savedManagedObject = (ManagedObject)page.getAttribute("vignette.coe.ContentInstance");
        savedObjectType = (ObjectType)page.getAttribute("vignette.coe.ContentType");
        savedWidgetManager = (WidgetManager)page.getAttribute("vignette.coe.Widgets");
        MultiCOEUtils.setCommonPageAttributes(page, 
        		getUserObject().getMasterContentType(),
        		getUserObject().getMasterContentInstance(),
        		null);
  }

    super.doInit(mapping, page, request, errors);
  }


  @Override
  public void doPopulate(PropertyPage page, HttpServletRequest request, ActionErrors errors)
      throws ApplicationException, AuthorizationException, ValidationException {
    
    // The restore runs after the inherited populate, which therefore still sees the master
    // attributes that doInit set.
    super.doPopulate(page, request, errors);

    //---------------------------------------------------------------------------
    //  Restore the saved page attributes unless a related item is being removed
    //---------------------------------------------------------------------------
    String cmd = page.getCmd();
    if (!"doRelatorRemove".equals(cmd)) {
    	MultiCOEUtils.setCommonPageAttributes(page, savedObjectType, savedManagedObject, savedWidgetManager);
    }
    
  }


}
