package com.sample.widgets.inline;

import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.common.ref.ObjectTypeRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.javabean.Channel;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.client.javabean.ObjectType;
import com.garderen.logging.context.ContextLogger;
import com.garderen.widgets.inline.struts.InlineLinkForm;

/**
 * Link hrefs are built under the context path from its own config subclass.
 */
public class RefImpInlineLinkAndImageBuilder extends InlineLinkAndImageBuilder
{
	
	public static final String CHANNEL_PARAM = "channelId=";
	public static final String CI_PARAM = "managementId=";
	public static final String HOME_CHANNEL_ACTION_PATH = "/secure/homeChannel";
	public static final String PRIMARY_CHANNEL_ACTION_PATH = "/secure/primaryChannel";
	public static final String SECONDARY_CHANNEL_ACTION_PATH = "/secure/secondaryChannel";
	public static final String ARTICLE_ACTION_PATH = "/secure/articleDetail";
	public static final String FILE_ACTION_PATH = "/secure/downloadableFileDetail";
	public static final String SERVLET_EXTENSION = ".do";

	

	/**
	 * The constructor.
	 */
	public RefImpInlineLinkAndImageBuilder() throws ApplicationException
	{		
		// The config constructor may throw ApplicationException, which then propagates out of this
		// constructor.
		conf = new RefImpInlineLinkAndImageConfig();
	}
	
	
	
	/**
	 * Builds the inline link HREF value based on the user selection on 
	 * the IPE form.
	 * 
	 * @return the inline link HREF value.
	 */
	@Override
	protected String buildHref(InlineLinkForm linkForm)
	{
		String sHref = null;

		// Link types are matched by exact string. An unmatched type leaves the href null.
		if (linkForm.getLinkType().equals("External URL"))
		{
			sHref=linkForm.getExternalURL();
		}
		else if (linkForm.getLinkType().equals("Content Instance"))
		{
			sHref = buildRefImpContentInstanceHref(linkForm);
		}
		else if (linkForm.getLinkType().equals("Channel"))
		{
			sHref = buildRefImpChannelHref(linkForm);
		}
		else  if(linkForm.getLinkType().equals("Static File")){
			
			sHref = linkForm.getStaticFileDisplay();
		}

		return sHref;
	}
	
	
	
	
	/**
	 * Given a Reference Implmentation context, this method will create an HREF to the
	 * channel specificed by the user selection. Note, that it will only create the 
	 * appropriate URL if the channel specified is in the CMS. If the correct path info
	 * could not be constructed, then "#" will be returned as the path info.
	 * 
	 * @returns the href value corresponding to this channel.
	 */
	private String buildRefImpChannelHref(InlineLinkForm linkForm)
	{
		// If no channel is found, the href stays empty. Only a null name path or an exception
		// gives "#".
		StringBuffer href = new StringBuffer();
		 
		try
		{
			ManagedObjectVCMRef vref = new ManagedObjectVCMRef(linkForm.getChannel());
			Channel cChannel = (Channel)ManagedObject.findByContentManagementId(vref);
			
			if(cChannel != null)
			{
				String[] channelNameArray = cChannel.getBreadcrumbNamePath(false);
				
				if(channelNameArray != null)
				{
					href.append(conf.getCDAContext());
					
					// The breadcrumb length picks the action. One name maps to home, two to
					// primary, three or more to secondary; a path of three names, for example,
					// gives /vgn-refapp/secure/secondaryChannel.do?channelId=<channel>.
					if(channelNameArray.length == 1)
					{
						href.append(HOME_CHANNEL_ACTION_PATH);
						
						href.append(SERVLET_EXTENSION);
						
					}
					else if(channelNameArray.length == 2)
					{
						href.append(PRIMARY_CHANNEL_ACTION_PATH);
						
						href.append(SERVLET_EXTENSION);
					}
					else if(channelNameArray.length >2)
					{
						href.append(SECONDARY_CHANNEL_ACTION_PATH);
						
						href.append(SERVLET_EXTENSION);
					}
					
					// The home channel gets no channelId parameter. The persistor recognises it by
					// its path alone.
					if(channelNameArray.length > 1)
					{
						href.append("?");
						
						//channelId=<channel>
						href.append(CHANNEL_PARAM);
						
						href.append(linkForm.getChannel());
					}
				}
				else
				{
					href.append("#");
				}
			}
		}
		catch(Exception e){
			
			log.debug("An error occured retrieving the site/channel information" + e);
			// Clearing discards any partly built path, so the result is exactly "#".
			href.setLength(0);
			href.append("#");
		}
		
		return href.toString();
	}
	
	
	
	/**
	 * Given a Reference Implmentation context, this method will create an HREF to the
	 * content type specificed by the user selection. Note, that it will only create the 
	 * appropriate URL if the content type specified is an article or file.
	 * 
	 * @returns the href value corresponding to this content type.
	 */
	private String buildRefImpContentInstanceHref(InlineLinkForm linkForm)
	{
		StringBuffer href = new StringBuffer();
		ContentInstance ciContent = null;
		ObjectType ctType;
		ObjectTypeRef otrType;
		
		try
		{
			href.append(conf.getCDAContext());
			
			ManagedObjectVCMRef vref = new ManagedObjectVCMRef(linkForm.getContentItem());
			ciContent = (ContentInstance) ManagedObject.findByContentManagementId(vref);     
			   
			otrType = ciContent.getObjectTypeRef();     
			ctType = otrType.getObjectType();     
			String sContentTypeName = ctType.getData().getName();
			
			// Only these two type names add an action path. Other types get the context followed
			// directly by the query.
			if(sContentTypeName.equals("VgnRiFile"))
			{
				href.append( FILE_ACTION_PATH);
				href.append( SERVLET_EXTENSION);
			}
			else if(sContentTypeName.equals("VgnRiArticle"))
			{
				href.append(ARTICLE_ACTION_PATH);
				href.append( SERVLET_EXTENSION);
			}
			
			// Example result:
			// /vgn-refapp/secure/articleDetail.do?managementId=<id>&channelId=<channel>. The
			// parameter names match those the persistor's splitupUrl reads back.
			href.append("?");
			
			//managementId=<management id>
			href.append(CI_PARAM);
			
			href.append(vref.getId());
			
			href.append("&");
			
			//channelId=<content channel>
			href.append(CHANNEL_PARAM);
			
			href.append(linkForm.getContentChannel());
			
		}	
		catch (Exception e){
			
			log.debug("An error occured retrieving the site and content type information" + e);
			// Clearing drops the context already appended, so the result is exactly "#".
			href.setLength(0);
			href.append("#");
		}
		
		return href.toString();
	}



	private static final ContextLogger log = ContextLogger.getLogger(RefImpInlineLinkAndImageBuilder.class.getName());
	
	/** reference to the RefImpInlineLinkAndImageConfig. */
	protected RefImpInlineLinkAndImageConfig conf = null;
}
