/*
 * Drives a multi-item editor that lists the FURL content instances linked to one item, where the
 * page's object id is the item id and a channel id is optional. customInitialize works out that
 * channel id, presets ChannelLink, ChannelLink_Ref, ItemLink and ItemLink_Ref on the master FURL
 * instance, and registers the master type with those four init attribute names. getFamilyMembers
 * queries FURL instances by item and, when a channel id is known, by channel as well;
 * ItemFURLMultiCOEPersistor calls it to reload after each commit. The page's content-type,
 * content-instance and widget attributes are swapped to the master ones around the parent's load,
 * init and populate steps, so doInit must run before doPopulate.
 */
package com.garderen.as.ui.cm.multicoe.furl;

import com.garderen.as.client.common.ContentInstanceDBQuery;
import com.garderen.as.client.common.ContentInstanceWhereClause;
import com.garderen.as.client.common.ref.ContentTypeRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.client.javabean.IPagingList;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.client.javabean.ObjectType;
import com.garderen.as.client.javabean.QueryManager;
import com.garderen.as.common.util.ChannelUtil;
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
 * This class is <code>ItemFURLMultiCOESheet</code>.
 * </p>
 */
public class ItemFURLMultiCOESheet
   extends MultiCOEFamilySheet
{
   
   /**
    * Kept across calls on the same sheet. Once customInitialize has set a valid value, it is not
    * derived again, and getFamilyMembers filters by channel only while this is non-null.
    */
   String channelId = null;
   
   /**
    * Captured by doInit and restored by doPopulate, like the two fields below; all three are null
    * until doInit runs.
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
      // while the parent loads.
      ContentInstance masterContentInstance = (ContentInstance)masterContentType.newInstance();
      // Set the common page attributes based on the FURL content type while loading,
      // then restore the previously saved ones
      MultiCOEUtils.setCommonPageAttributes( page, masterContentType, masterContentInstance, null );
      super.doLoad( mapping, page, request, errors );
      // The restore uses the locals captured on entry, not the fields that doInit fills.
      MultiCOEUtils.setCommonPageAttributes( page, savedObjectType, savedManagedObject, savedWidgetManager );
   }

   /**
    * Resolves the channel id, presets the four link attributes on the master instance, sets the
    * display flags and handler, and installs master page attributes only where the page has none.
    */
   protected void customInitialize( PropertyPage page,
                                    HttpServletRequest request,
                                    ActionErrors errors )
      throws ApplicationException, ValidationException, AuthorizationException
   {
      
      MultiCOEUserObject userObject = getUserObject();
      // spfLP is a request parameter, and it is consulted only while no channel id is held yet.
      String spfLP = request.getParameter( "spfLP" );
      if( channelId == null && spfLP != null )
      {
         // check last segment of spfLP
         int pos = spfLP.lastIndexOf( "/" );
         // For spfLP "a/b/X" the candidate is "X". A value ending in "/" gives an empty candidate,
         // which the length check below rejects, and a value with no slash leaves channelId null.
         if( pos != -1 && pos < spfLP.length() )
         {
            channelId = spfLP.substring( pos + 1 );
         }
      }

      if( channelId != null )
      {
         // A candidate is kept only if it is exactly 40 characters long and
         // ChannelUtil.isChannelId accepts it; any other value resets to null so that the fallback
         // below can try.
         if( channelId.length() == 40 )
         {
            if( !ChannelUtil.isChannelId( channelId ) )
            {
               channelId = null;
            }
         }
         else
         {
            channelId = null;
         }
      }

      if( channelId == null )
      {
         // This fallback reads a request attribute, not a parameter. A value shorter than 40
         // characters leaves channelId null, while a 48-character value keeps only its characters
         // 0 to 39.
         String spfChannelId = (String)request.getAttribute( "spfChannelId" );
         if( spfChannelId != null && spfChannelId.length() >= 40 )
         {
            channelId = spfChannelId.substring( 0, 40 ); // first 40 characters hold the channel id
         }
      }
      String itemId = page.getObjectId(); // This is the Item ID.
      ContentType masterContentType = userObject.getMasterContentType(); // Will be FURL content type
      // channelId may still be null at this point, and then the presets below store null for
      // ChannelLink and ChannelLink_Ref.
      ContentInstance masterContentInstance = userObject.getMasterContentInstance();
      // Preset the ChannelLink and ItemLink on the master instance
      masterContentInstance.setAttributeValue( "ChannelLink", channelId );
      masterContentInstance.setAttributeValue( "ChannelLink_Ref", channelId );
      masterContentInstance.setAttributeValue( "ItemLink", itemId );
      masterContentInstance.setAttributeValue( "ItemLink_Ref", itemId );
      // Same handler as the channel variant: target values are copied from this master instance.
      userObject.setHandlerClassname( "com.garderen.as.ui.cm.multicoe.furl.FURLMultiCOEHandler" );
      userObject.setShowStatus( true );
      userObject.setShowPublishedStatus( true );
      userObject.setShowType( false );
      userObject.setTypeSyffix( "FURL" );
      // add an entry for the master content type attributes
      Map contentTypeMap = userObject.getContentTypeMap();
      MultiCOEContentType mcContentType = new MultiCOEContentType();
      mcContentType.setContentType( masterContentType );
      mcContentType.addInitAttrNames( "ChannelLink", "ChannelLink" );
      mcContentType.addInitAttrNames( "ItemLink", "ItemLink" );
      mcContentType.addInitAttrNames( "ChannelLink_Ref", "ChannelLink_Ref" );
      mcContentType.addInitAttrNames( "ItemLink_Ref", "ItemLink_Ref" );
      // Keyed by content type id, so a repeat run replaces the earlier FURL entry instead of
      // adding one.
      contentTypeMap.put( mcContentType.getContentTypeId(), mcContentType );
      // Only filled when unset, so attributes already on the page are kept.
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
    * Returns a list of all FURLs linked to the item of the page.
    * 
    * @return Returns an array of all FURL related to the item
    * @throws ApplicationException
    * @throws ValidationException
    * @throws AuthorizationException
    */
   public ContentInstance[] getFamilyMembers()
      throws ApplicationException,
             ValidationException,
             AuthorizationException
   {
      // Starts as an empty array, so a null page or an empty item id yields zero members rather
      // than null.
      ContentInstance[] ret = new ContentInstance[0];
      PropertyPage page = getPropertyPage();
      if( page != null )
      {
         String familyId = page.getObjectId(); // item id
         // test itemId
         if( WidgetUtils.isEmpty( familyId ) )
         {
            return ret;
         }
         ContentType ct = (ContentType)ContentType.findByName( "VgnExtFriendlyURL" );
         ContentInstanceDBQuery query = new ContentInstanceDBQuery( new ContentTypeRef( ct ) );
         ContentInstanceWhereClause where = new ContentInstanceWhereClause();
         where.checkAttribute( "ItemLink", StringQueryOp.EQUAL, familyId );
         // Without the channel filter, FURLs for the item in any channel match.
         if( channelId != null )  // channelId could be null
         {
            where.checkAttribute( "ChannelLink", StringQueryOp.EQUAL, channelId );
         }
         query.addWhereClause(where);
         query.addOrderByAttribute( "SourceUrl" );
        // Only the content management id is requested here; no status or publish-status columns
        // are requested.
        query.addReturnsContentManagementId();
         IPagingList ipl = QueryManager.execute( query );
         List results = ipl.asList();
         // The paging list is read fully and copied into the typed array that the persistor's
         // reload consumes.
         ret = (ContentInstance[])results.toArray( new ContentInstance[0] );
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
      // Creation is enabled exactly when the page has an item id; a non-null but empty id still
      // enables it.
      String itemId = page.getObjectId();
      // creating is allowed only when an item is given
      if( itemId != null )
      {
         if( !getUserObject().isAllowCreate() )
         {
            getUserObject().setAllowCreate( true );
         }
      }
      else
      {
         getUserObject().setAllowCreate( false );
      }
      // Capture the page's current attributes so that doPopulate can write them back after the
      // parent populate step.
      this.savedManagedObject = (ManagedObject)page.getAttribute( "vignette.coe.ContentInstance" );
      this.savedObjectType = (ObjectType)page.getAttribute( "vignette.coe.ContentType" );
      this.savedWidgetManager = (WidgetManager)page.getAttribute( "vignette.coe.Widgets" );
      // While the parent init runs, the master type and instance stand in as page attributes, with
      // null widgets.
      MultiCOEUtils.setCommonPageAttributes( page, 
                                             getUserObject().getMasterContentType(), 
                                             getUserObject().getMasterContentInstance(), 
                                             null );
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
