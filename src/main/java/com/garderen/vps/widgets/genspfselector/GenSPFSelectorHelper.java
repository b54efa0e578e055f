/*
 * Maps a managed object to the SPF root and logical paths a hierarchy browser needs, and maps an
 * SPF asset id to its display label. getRootPath picks a root container from the object's runtime
 * type. getLogicalPath puts that root in front of a path of ids, built either by walking channel
 * ancestry or by resolving each segment of the object's project path to a project id.
 * getDisplayName looks an asset up in the named service provider and then in the content
 * repository provider. The class has no fields, so each call does its own lookups.
 */
package com.garderen.vps.widgets.genspfselector;

import com.garderen.as.client.common.ContentInstanceDBQuery;
import com.garderen.as.client.common.ContentInstanceWhereClause;
import com.garderen.as.client.common.StaticFileDBQuery;
import com.garderen.as.client.common.StaticFileWhereClause;
import com.garderen.as.client.common.ref.ChannelRef;
import com.garderen.as.client.common.ref.ContentTypeRef;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.Channel;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.client.javabean.IPagingList;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.client.javabean.ObjectType;
import com.garderen.as.client.javabean.Project;
import com.garderen.as.client.javabean.QueryManager;
import com.garderen.as.client.javabean.Site;
import com.garderen.as.client.javabean.StaticFile;
import com.garderen.as.config.ConfigUtil;
import com.garderen.as.ui.serviceprovider.common.ServiceProviderCommonMsg;
import com.garderen.as.ui.serviceprovider.managedobject.ContentRepositoryContainerAsset;
import com.garderen.as.ui.serviceprovider.managedobject.ContentRepositoryServiceProvider;
import com.garderen.as.ui.serviceprovider.managedobject.ProjectBackedObjectTypeContainerAsset;
import com.garderen.as.ui.spf.IServiceProvider;
import com.garderen.as.ui.spf.IServiceProviderAsset;
import com.garderen.as.ui.spf.RequestParameters;
import com.garderen.as.ui.spf.SPFErrorCode;
import com.garderen.as.ui.spf.SPFException;
import com.garderen.as.ui.spf.ServiceProviderAuthn;
import com.garderen.as.ui.spf.ServiceProviderManager;
import com.garderen.ext.templating.client.javabean.Page;
import com.garderen.util.CustomerMsg;
import com.garderen.util.ObjectQueryOp;
import com.garderen.util.VgnException;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * Resolves SPF root paths, logical paths and display names for managed objects
 * and service provider assets.
 */
public class GenSPFSelectorHelper implements Serializable
{

	public GenSPFSelectorHelper()
	{
	}

	/**
	 * Gets the SPF root path for the specified managed object.
	 * 
	 * @param mo
	 *            managed object instance
	 * @param locale
	 *            The locale to be used.
	 * @return String The root path of the specified managed object
	 * @exception ApplicationException
	 *                , ValidationException
	 */
	public String getRootPath( ManagedObject mo, Locale locale) throws ApplicationException, ValidationException
	{
		String ret = null;
		// Channels and sites share one root: "/" followed by the id of the Site object-type
		// project.
		if (mo instanceof Channel || mo instanceof Site) 
		{
			Project p = Project.findProjectByPath("/System/AppSvcs/ObjectTypes/Site");
			ret = "/" + p.getProjectData().getId().getId();
		}
		else if ((mo instanceof ObjectType) && !(mo instanceof ContentType))
		{
			try
			{
				// The root is the localized message "21", then "/", then the id of a container
				// asset built around the named object type, with null as its first argument.
				ObjectType objectTypeObjectType = ObjectType.findByName("ObjectType");
				ret = ServiceProviderCommonMsg.getMsgObject("21").localize( locale) + 
				"/" + new ProjectBackedObjectTypeContainerAsset(null, objectTypeObjectType).getId();
			}
			catch( SPFException e )
			{
				// SPF failures are rethrown wrapped as ApplicationException, so callers only
				// handle the declared exceptions.
				throw ApplicationException.getOne(this, e);
			}
		}
		else if (mo instanceof ContentType)
		{
			try
			{
				ObjectType contentTypeObjectType = ObjectType.findByName("ContentType");
				ret = ServiceProviderCommonMsg.getMsgObject("21").localize( locale) + 
				"/" + new ProjectBackedObjectTypeContainerAsset(null, contentTypeObjectType).getId();
			}
			catch( SPFException e )
			{
				throw ApplicationException.getOne(this, e);
			}
		}
		else if (mo instanceof StaticFile)
		{
			try 
			{
				// Loading the class only tests whether the image repository container is on the
				// classpath. If it is, its class name is the root; if not, the content repository
				// container's name is used instead.
				Class.forName("com.garderen.vps.images.serviceprovider.image.ImageRepositoryContainerAsset");
				ret = "/" + "com.garderen.vps.images.serviceprovider.image.ImageRepositoryContainerAsset";
			} 
			catch (ClassNotFoundException e) 
			{
				ret = "/" + ContentRepositoryContainerAsset.class.getName();
			}
		}
		else
		{
			// Any other type of object is rooted at the content repository container.
			ret = "/" + ContentRepositoryContainerAsset.class.getName();
		}
		return ret;
	}

	/**
	 * Gets the SPF logical path for the specified managed object, prefixed
	 * with its root path.
	 * 
	 * @param mo
	 *            managed object instance
	 * @param locale
	 *            The locale to be used.
	 * @return String The logical path of the specified managed object
	 * @exception ApplicationException
	 *                , ValidationException
	 */
	public String getLogicalPath( ManagedObject mo, Locale locale) throws ApplicationException, ValidationException
	{
		// The root is computed first and placed in front of whatever relative path the branches
		// below build.
		String root = getRootPath(mo, locale);
		String ret = "";
		if (mo instanceof Channel) 
		{
			try 
			{
				// Walk up the channel ancestry, prefixing each channel id and finally
				// the site id, then drop the channel itself from the end of the path.
				ManagedObjectVCMRef chRef = mo.getContentManagementId();
				// Example: site S holds channel A, which holds channel B (mo). The loop builds
				// "/B", then "/A/B", then, since A has no parent, "/S/A/B"; trimming the last
				// segment leaves "/S/A".
				while (chRef != null)
				{
					Channel thisChannel = (Channel)ManagedObject.findByContentManagementId(chRef);
					ret = "/" + thisChannel.getContentManagementId().getId() + ret;
					ChannelRef parentCh =thisChannel.getData().getParentChannelRef();
					if (parentCh!=null)
					{
						chRef = parentCh.asManagedObjectVCMRef();
					}
					else
					{
						chRef = null;
						Site s = Site.findByChannel(new ChannelRef(thisChannel));
						ret = "/" + s.getContentManagementId().getId() + ret;
					}		
				}

				ret = ret.substring(0, ret.lastIndexOf("/"));

			} catch (Exception e) 
			{
				// Any failure in the walk, such as a failed lookup or a cast of a non-channel,
				// becomes a FATAL_ERROR whose message is taken from the exception's text.
				throw ApplicationException.getOne(
						SPFErrorCode.FATAL_ERROR, this, CustomerMsg
								.getMsgObject(e.getMessage()), e);
			}

		}
		else if (mo instanceof Site)
		{
			// Sites and non-content object types sit directly under their root, so the result is
			// the root followed by "/".
			ret = "/";
		}
		else if ((mo instanceof ObjectType) && !(mo instanceof ContentType))
		{
			ret = "/";
		}
		else
		{
		    String path = "";
		    			
			// Static files and pages get their project path from a query by content management id;
			// only the first result is used.
			if (mo instanceof StaticFile)
			{
				StaticFileWhereClause clause = new StaticFileWhereClause();
				clause.checkContentManagementId( ObjectQueryOp.EQUAL, mo.getContentManagementId());
				StaticFileDBQuery query = new StaticFileDBQuery();
				query.setWhereClause( clause);
				query.addReturnsProjectPath();
				IPagingList results = QueryManager.execute( query);
				List list = results.asList();
				Iterator iterator = list.iterator();
				if ( iterator.hasNext() )
				{
					StaticFile obj = (StaticFile)iterator.next();
					path = obj.getProjectPath();
				}
				// Cutting at the last "/" drops the object's own segment and keeps its parent
				// path, e.g. "/P/Q/logo.gif" becomes "/P/Q".
				path = path.substring(0, path.lastIndexOf("/"));
			}
			else if (mo instanceof Page)
			{
				ContentInstanceWhereClause  clause = new ContentInstanceWhereClause();
				clause.checkContentManagementId( ObjectQueryOp.EQUAL, mo.getContentManagementId());
				// The page's object type reference is cast to ContentTypeRef so the content
				// instance query can be scoped to that type.
				ContentInstanceDBQuery ciQuery = new ContentInstanceDBQuery((ContentTypeRef) mo.getObjectTypeRef());
				ciQuery.addReturnsProjectPath();
				ciQuery.addWhereClause( clause);
				IPagingList results = QueryManager.execute(ciQuery);
				List list = results.asList();
				Iterator iterator = list.iterator();
				if ( iterator.hasNext() )
				{
					ContentInstance obj = (ContentInstance)iterator.next();
					path = obj.getProjectPath();
				}
				path = path.substring(0, path.lastIndexOf("/"));
			}
			else
			{
				// Other objects use their own logical path whole, with no segment removed.
				path = mo.getLogicalPath();
			}
			// Delimiters are not returned as tokens, so repeated or leading slashes give no empty
			// segments.
			StringTokenizer st = new StringTokenizer(path,"/",false);
			ret = "";
			String currProj = "";
			// Content type segments are resolved beneath the ContentType object-type project;
			// every other object starts from an empty prefix.
			if (mo instanceof ContentType)
			{
				currProj = "/System/AppSvcs/ObjectTypes/ContentType";				
			}
			
			while (st.hasMoreElements())
			{
				String currElement = "/" + st.nextElement();
				currProj += currElement;
				// Each growing prefix is resolved to a project, e.g. "/P/Q" looks up "/P" and then
				// "/P/Q" and yields "/idP/idQ".
				Project p = Project.findProjectByPath(currProj);
				String projId = p.getProjectData().getId().getId();
				ret += ("/" + projId);
			}
		}

		// For example, root "/R" and relative "/idP/idQ" give "/R/idP/idQ".
		return root + ret;
	}
	
	public String getDisplayName( Locale locale, String spId, String assetId) throws ValidationException, ApplicationException, AuthorizationException
	{
		// A null or empty asset id is returned unchanged, without any lookup.
		if ( assetId != null && assetId.length() > 0 )
		{
			try
			{
				// The service provider manager is created for the current user and the given
				// locale.
				ServiceProviderAuthn spa = new ServiceProviderAuthn(ConfigUtil.getAuthzOps().getCurrentUser());
				ServiceProviderManager spm = ServiceProviderManager.create(spa, locale);
				IServiceProvider serviceProvider = spm.getServiceProviderById(spId);

				RequestParameters requestParameters = new RequestParameters();
				requestParameters.setLocale( locale);
				IServiceProviderAsset asset = null;
				try{
					asset = serviceProvider.getDescendantById(assetId, requestParameters);
				}
				catch(Exception e)
				{
					// Any exception from the first lookup, whether unknown id or other failure,
					// yields "/" instead of a label.
					return "/";
				}
				//if the type was found in the service provider passed in, return it, else try to find it in the CRSP
				if (asset != null)
				{
					assetId = asset.getLabelAttribute(requestParameters).getValue();
					return assetId;
				}

				// Only when the first provider returns null is the content repository provider
				// tried; if it also finds nothing, the raw asset id is returned.
				IServiceProvider crsp = spm.getServiceProviderById( ContentRepositoryServiceProvider.class.getName() );
				requestParameters = new RequestParameters();
				requestParameters.setLocale( locale);
				IServiceProviderAsset crspAsset = crsp.getDescendantById(assetId, requestParameters);
				if ( crspAsset != null )
				{
					assetId = crspAsset.getLabelAttribute(requestParameters).getValue();
				}
				return assetId;
			}
			catch(VgnException e)
			{
				// VgnException failures from setup or the fallback lookup are rethrown with their
				// own message object.
				throw ApplicationException.getOne( this, e.getMsgObject(), e);
			}
		}
		return assetId;
	}

}
