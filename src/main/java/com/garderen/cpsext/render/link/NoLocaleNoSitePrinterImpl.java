/*
 * Builds the public link of a rendered page as format, channel names and file name, leaving out
 * locale and site. It also maps such a link back to a file path under locale and site. Each
 * channel of the ancestry contributes one encoded segment, named by a configured attribute or by
 * the channel itself, and is registered as a dependency of the link spec. The two public methods
 * share no state.
 */
package com.garderen.cpsext.render.link;

import com.garderen.as.client.common.AttributeData;
import com.garderen.as.client.common.ChannelData;
import com.garderen.as.client.common.DebugUtil;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.javabean.Channel;
import com.garderen.as.client.javabean.Site;
import com.garderen.as.server.logic.render.link.IRenderLinkSpec;
import com.garderen.as.server.logic.render.link.IResourceIdentifierPrinter;
import com.garderen.ext.templating.util.SysUtil;
import com.garderen.logging.context.ContextLogger;

import java.io.File;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

	public class NoLocaleNoSitePrinterImpl implements IResourceIdentifierPrinter{
		private static final ContextLogger log = ContextLogger.getLogger(NoLocaleNoSitePrinterImpl.class);
		public NoLocaleNoSitePrinterImpl(){
			
		}
		/**
		 *This method will do a reverse lookup, i.e. hive lookup by locale, site and render link
		 */
		public String translateLinkToPath(String link, Locale locale, String extension, Site site ) throws ApplicationException
		{
			if(log.isDebugEnabled())
			{
				log.debug("LOG_BEGIN -- translateLinkToPath");
				DebugUtil.logParam(log, "translateLinkToPath", "link", link);
				DebugUtil.logParam(log, "translateLinkToPath", "locale", locale);
				DebugUtil.logParam(log, "translateLinkToPath", "extension", extension);
				DebugUtil.logParam(log, "translateLinkToPath", "site", site.getName());
			}
		
			//NOTE: This method returns a fully qualified filename.
			link = URLDecoder.decode(link);
			// Link "/news/story.html" with locale en_US and site "main" becomes
			// "/en_US/main/news/story.html". Decoding turns both "%20" and "+" into spaces.
			StringBuffer file = new StringBuffer("/");
			file.append(locale)	;
			file.append("/");
			file.append(site.getName());
			file.append(link);
			
			
			String fileString = file.toString();
			// On Windows the slashes become backslashes; elsewhere the string is unchanged.
			String fileName = fileString.replace('/', File.separatorChar);
			
			if(log.isDebugEnabled())
			{
				log.debug("returning a filename of " + fileName);
				log.debug("LOG_END -- buildRenderFileName");
			}
			return fileName;
		}
		
		public String buildRenderLink(IRenderLinkSpec renderLinkSpec)throws ApplicationException
		{
			if(log.isDebugEnabled())
			{
				log.debug("LOG_BEGIN -- buildRenderLink");	
				DebugUtil.logParam(log, "buildRenderLink", "renderLinkSpec", renderLinkSpec);
			}
			//for this printer, we will ignore the site					
			String fileDelimeter = "/";
			StringBuffer linkURL = new StringBuffer();
					
			//Getting the Format and appending to the current path			
			String format = renderLinkSpec.getFormat();
			// Testing the literal first keeps a null format from throwing. A null, empty or
			// "default" format adds no segment.
			if ((!("default".equals(format))) && (format != null) && (format.length() > 0))
			{
				linkURL.append(fileDelimeter);
				format = fileSystemEscape(format);
				// Both helpers call URLEncoder.encode, so the value is encoded twice: "a b"
				// becomes "a+b" and then "a%2Bb".
				format = urlEncode(format);
				linkURL.append(format);
				if(log.isDebugEnabled())
				{
					log.debug("Adding format of " + format);
				}
			}
					 
			//Getting the Channel ancestry
			Channel[] channelAncestry = renderLinkSpec.getChannelAncestry();
			List channelIds = new ArrayList();
			String channelName = null;
			// An empty ancestry adds no channel segments and no dependencies.
			for (int i = 0; i < channelAncestry.length; i++)
			{
				Channel channel = channelAncestry[i];
				channelIds.add(channel.getContentManagementId());
				// The attribute named by the "render.name.attribute" setting wins when present;
				// otherwise the channel's name is used.
				AttributeData attributeData = channel.getAttribute(SysUtil.getConfigVal("render.name.attribute",""));
				if (attributeData != null)
				{
					channelName = (String)attributeData.getValue();
				}
							
				//If attribute value is null, take the channel Name
				if (channelName == null)
				{
					ChannelData channelData = channel.getData();
					channelName = channelData.getName();
				}
				// A slash inside the name becomes "%2F" and then "%252F", so each channel yields
				// exactly one path segment.
				channelName = fileSystemEscape(channelName);
				channelName = urlEncode(channelName);
				linkURL.append(fileDelimeter);
				linkURL.append(channelName);
				
				if(log.isDebugEnabled())
				{	
					log.debug("Adding channelName of " + channelName);
				}
				// Cleared so the next channel does not inherit this name when it lacks the
				// attribute.
				channelName = null;
			}		
				
			//keep track of the dependencies so the engine knows when to purge
			trackDependencies(renderLinkSpec, channelIds);
			
			// A directory link ends here, with a trailing slash.
			linkURL.append(fileDelimeter);
			
			//Appending name 
			if (!(renderLinkSpec.isDirectory()))
			{
				// Format "print", ancestry Home and News, file "story" and extension "html" give
				// "/print/Home/News/story.html". The extension is added unencoded.
				String fileName = renderLinkSpec.getFileName();
				fileName = fileSystemEscape(fileName);
				fileName = urlEncode(fileName);
				if(log.isDebugEnabled())
				{
					log.debug("Adding fileName of " + fileName);
				}
				linkURL.append(fileName);
				String extension = renderLinkSpec.getExtension();
				if (extension != null && extension.length() > 0 )
				{
					if(log.isDebugEnabled())
					{
						log.debug( "Adding extension of " + extension);
					}
					linkURL.append(".");
					linkURL.append(extension);
				}
			}
			String link = linkURL.toString();
			if(log.isDebugEnabled())
			{
				log.debug("Returning link of " + link);
				log.debug("LOG_END -- buildRenderLink");
			}
			
			return link;
		}
		
		private void trackDependencies(IRenderLinkSpec renderLinkSpec, List dependencyIds) throws ApplicationException
		{
			//keep track of the dependencies, this is how the offline rendering
			// tool knows when to purge the file
			if ( dependencyIds != null ) 
			{
				Iterator iter = dependencyIds.iterator();
				while(iter.hasNext()) {		
					// Each entry is a content management id collected from the ancestry, added to
					// the spec in ancestry order.
					ManagedObjectVCMRef vcmRef = (ManagedObjectVCMRef) iter.next();
					renderLinkSpec.addDependency(vcmRef);
				}
			}			                                                                             
		}
		
		/**
		 * URLEncoder.encode without a charset uses the platform default encoding.
		 */
		private String fileSystemEscape(String stringToEscape)
		{
			return URLEncoder.encode(stringToEscape);
		}
		
		private String urlEncode(String stringToEncode)
		{
			return URLEncoder.encode(stringToEncode);
		}
}
