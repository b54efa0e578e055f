/*
 * Drives a multi-item editor that lists the FURL content instances linked to one channel, where
 * the page's object id is the channel id. customInitialize presets ChannelLink and ChannelLink_Ref
 * on the master FURL instance to that id, selects FURLMultiCOEHandler and registers the master
 * type with those two init attribute names. getFamilyMembers queries FURL instances whose
 * ChannelLink matches, and MultiCOEFamilyPersistor calls it to reload after each commit. Around
 * the parent's load, init and populate steps, the sheet swaps the page's content-type,
 * content-instance and widget attributes to the master FURL ones and later writes the earlier
 * values back. doInit must therefore run before doPopulate, because doPopulate restores from
 * fields that only doInit fills.
 */
package com.garderen.as.ui.cm.multicoe.furl;

import com.garderen.as.client.common.ContentInstanceDBQuery;
import com.garderen.as.client.common.ContentInstanceWhereClause;
import com.garderen.as.client.common.RequestParameters;
import com.garderen.as.client.common.ref.ContentTypeRef;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.common.ref.SiteRef;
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
import com.garderen.as.client.javabean.Site;
import com.garderen.as.ui.cm.coe.struts.logic.WidgetManager;
import com.garderen.as.ui.cm.multicoe.MultiCOEUtils;
import com.garderen.as.ui.cm.multicoe.struts.form.MultiCOEFamilySheet;
import com.garderen.as.ui.cm.multicoe.userobject.MultiCOEContentType;
import com.garderen.as.ui.cm.multicoe.userobject.MultiCOEUserObject;
import com.garderen.as.ui.common.property.PropertyPage;
import com.garderen.util.StringQueryOp;
import com.garderen.wcm.util.widgets.WidgetUtils;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

/**
 * <p>
 * This class is <code>ChannelFURLMultiCOESheet</code>.
 * </p>
 */
public class ChannelFURLMultiCOESheet
   extends MultiCOEFamilySheet
{
   
   /**
    * Page attributes captured by doInit and written back by doPopulate; until doInit has run they
    * are null, and doPopulate would restore those nulls.
    */
   ManagedObject savedManagedObject;
   
   ObjectType savedObjectType;
   
   WidgetManager savedWidgetManager;

   
   public void doLoad( ActionMapping mapping,
                       PropertyPage page,
                       HttpServletRequest request,
                       ActionErrors errors )
      throws ApplicationException,
             AuthorizationException,
             ValidationException
   {
      // These locals capture the page's current attributes for the restore at the end of doLoad;
      // the fields of the same names are not read or changed here.
      ManagedObject savedManagedObject = (ManagedObject)page.getAttribute( "vignette.coe.ContentInstance" );
      ObjectType savedObjectType = (ObjectType)page.getAttribute( "vignette.coe.ContentType" );
      WidgetManager savedWidgetManager = (WidgetManager)page.getAttribute( "vignette.coe.Widgets" );
      // For loading purpose, get the FURL ContentType and create a ContentInstance of it
      ContentType masterContentType = (ContentType)ContentType.findByName( "VgnExtFriendlyURL" );
      // A fresh instance from newInstance serves only as the page's content-instance attribute
      // while the parent loads; it is not kept afterwards.
      ContentInstance masterContentInstance = (ContentInstance)masterContentType.newInstance();
      // Set the common page attributes based on the FURL content type while loading,
      // then restore the previously saved ones
      MultiCOEUtils.setCommonPageAttributes( page, masterContentType, masterContentInstance, null );
      super.doLoad( mapping, page, request, errors );
      // The restore uses the locals captured on entry, not the fields that doInit fills.
      MultiCOEUtils.setCommonPageAttributes( page, savedObjectType, savedManagedObject, savedWidgetManager );
   }

   /**
    * Fills the user object for the channel case. The channel id goes into both link attributes of
    * the master instance. The display flags show status and published status but hide the type
    * column, and the type suffix is FURL. Content-type and content-instance page attributes are
    * installed from the master only when the page has none.
    */
   protected void customInitialize( PropertyPage page,
                                    HttpServletRequest request,
                                    ActionErrors errors )
      throws ApplicationException, ValidationException, AuthorizationException
   {
      MultiCOEUserObject userObject = getUserObject();
      String channelId = page.getObjectId(); // This is the Channel ID.
      ContentType masterContentType = userObject.getMasterContentType(); // Will be FURL content type
      ContentInstance masterContentInstance = userObject.getMasterContentInstance();
      // Preset the ChannelLink on the master instance
      masterContentInstance.setAttributeValue( "ChannelLink", channelId );
      masterContentInstance.setAttributeValue( "ChannelLink_Ref", channelId );
      // The handler is named by class; FURLMultiCOEHandler copies target values from this master
      // instance, so the link presets above feed through it.
      userObject.setHandlerClassname( "com.garderen.as.ui.cm.multicoe.furl.FURLMultiCOEHandler" );  // FURL Handler
      userObject.setShowStatus( true );
      userObject.setShowPublishedStatus( true );
      userObject.setShowType( false );
      userObject.setTypeSyffix( "FURL" );
      // add an entry for the master content type attributes
      Map contentTypeMap = userObject.getContentTypeMap();
      MultiCOEContentType mcContentType = new MultiCOEContentType();
      mcContentType.setContentType( masterContentType );
      mcContentType.addInitAttrNames( "ChannelLink", "ChannelLink" );
      mcContentType.addInitAttrNames( "ChannelLink_Ref", "ChannelLink_Ref" );
      // The map is keyed by content type id, so running this again replaces the earlier entry for
      // the FURL type instead of adding a second one.
      contentTypeMap.put( mcContentType.getContentTypeId(), mcContentType );
      // Only filled when unset, so attributes already on the page are left in place.
      if( page.getAttribute( "vignette.coe.ContentType" ) == null )
      {
         page.setAttribute( "vignette.coe.ContentType", masterContentType );
      }
      if( page.getAttribute( "vignette.coe.ContentInstance" ) == null )
      {
         page.setAttribute( "vignette.coe.ContentInstance", masterContentInstance );
      }
   }
   
   /**
    * Returns a list of all FURLs linked to the channel of the page.
    * 
    * @return Returns an array of all FURL related to the channel
    * @throws ApplicationException
    * @throws ValidationException
    * @throws AuthorizationException
    */
   public ContentInstance[] getFamilyMembers()
      throws ApplicationException,
             ValidationException,
             AuthorizationException
   {
      // Starts as an empty array, so a null page, a null channel id or an empty channel id all
      // yield zero members rather than null.
      ContentInstance[] ret = new ContentInstance[0];
      PropertyPage page = getPropertyPage();
      if( page != null )
      {
         String channelId = page.getObjectId(); // channel id
         if( channelId != null )
         {
            // test channelId
            if( !WidgetUtils.isEmpty( channelId ) )
            {
               // The channel is looked up only to reach its site, whose name is needed for the
               // publish-status column requested below.
               Channel channel = (Channel)Channel.findByContentManagementId( new ManagedObjectVCMRef( channelId ) );
               SiteRef siteRef = channel.getData().getSiteRef();
               Site site = (Site)siteRef.retrieveManagedObject( new RequestParameters( true ) );
               ContentType ct = (ContentType)ContentType.findByName( "VgnExtFriendlyURL" );
               // Selects FURL instances whose ChannelLink equals the channel id, ordered by
               // SourceUrl.
               ContentInstanceDBQuery query = new ContentInstanceDBQuery( new ContentTypeRef( ct ) );
               ContentInstanceWhereClause where = new ContentInstanceWhereClause();
               where.checkAttribute( "ChannelLink", StringQueryOp.EQUAL, channelId );
               query.addWhereClause(where);
               query.addOrderByAttribute( "SourceUrl" );
              query.addReturnsContentManagementId();
              // Publish status is requested per site, by the name of the channel's site; status
              // and content management id are requested as well.
              query.addReturnsPublishStatus(site.getName());
              query.addReturnsStatus();
               IPagingList ipl = QueryManager.execute( query );
               List results = ipl.asList();
               // The paging list is read fully and copied into a typed array, which is the form
               // getFamilyMembers returns to the persistor's reload.
               ret = (ContentInstance[])results.toArray( new ContentInstance[0] );
            }
         }
      }
      return ret;
   }

   /**
    * Overrides super to prepare page attributes.
    */
   public void doInit( ActionMapping mapping,
                       PropertyPage page,
                       HttpServletRequest request,
                       ActionErrors errors )
      throws ApplicationException, AuthorizationException, ValidationException
   {
      // Creation is enabled exactly when the page has a channel id; a non-null but empty id still
      // enables it.
      String channelId = page.getObjectId();
      // creating is allowed only when a channel is given
      if( channelId != null )
      {
         // setAllowCreate(true) is only called when the flag is off, but the end state is true
         // either way.
         if( !getUserObject().isAllowCreate() )
         {
            getUserObject().setAllowCreate( true );
         }
      }
      else
      {
         getUserObject().setAllowCreate( false );
      }
      // Capture the page's current attributes into the fields so that doPopulate can write them
      // back after the parent populate step.
      this.savedManagedObject = (ManagedObject)page.getAttribute( "vignette.coe.ContentInstance" );
      this.savedObjectType = (ObjectType)page.getAttribute( "vignette.coe.ContentType" );
      this.savedWidgetManager = (WidgetManager)page.getAttribute( "vignette.coe.Widgets" );
      // While the parent init runs, the user object's master type and instance stand in as page
      // attributes, with null widgets.
      MultiCOEUtils.setCommonPageAttributes( page, 
                                             getUserObject().getMasterContentType(), 
                                             getUserObject().getMasterContentInstance(), 
                                             null );
      // The parent runs after the swap so that it sees the master attributes.
      super.doInit( mapping, page, request, errors );
   }
   
   public void doPopulate( PropertyPage page,
                           HttpServletRequest request,
                           ActionErrors errors )
      throws ApplicationException, AuthorizationException, ValidationException
   {
      // The parent populates first, with the attributes left by doInit still on the page; only
      // then are the captured values written back.
      super.doPopulate( page, request, errors );
      MultiCOEUtils.setCommonPageAttributes( page, 
                                             this.savedObjectType, 
                                             this.savedManagedObject, 
                                             this.savedWidgetManager );
   }

}
