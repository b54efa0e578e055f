package com.sample.widgets.inline;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.ext.templating.link.LinkBuilder;
import com.garderen.ext.templating.link.LinkSpec;
import com.garderen.ext.templating.util.SysUtil;
import com.garderen.logging.context.ContextLogger;
import com.garderen.util.CustomerMsg;
import com.garderen.widgets.inline.struts.InlineLinkForm;

import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * One-off InlineLinkAndImageBuilder that writes out rewrite/ version of URLs for the sample app.
 * 
 */
public class CPSInlineLinkAndImageBuilder extends InlineLinkAndImageBuilder {
	
	//CPS logging
	private static final ContextLogger log = ContextLogger.getLogger(CPSInlineLinkAndImageBuilder.class);
	
	public static final String CPSEXT_CURRENT_CHANNEL = "cpsextcurrchannel";
	
	/**
	 * Constructor for CPSInlineLinkAndImageBuilder
	 * @throws ApplicationException
	 */
	public CPSInlineLinkAndImageBuilder() throws ApplicationException {
		super();
	}

	/**
	 * @param linkForm
	 * @return
	 */
	@Override
	protected String buildHref(InlineLinkForm linkForm) {
		
		StringBuffer sHref = new StringBuffer();
		
		if (linkForm.getLinkType().equals("External URL")) {
			sHref.append(linkForm.getExternalURL());
		} 
		else if (linkForm.getLinkType().equals("Static File")) {
			sHref.append(linkForm.getStaticFileDisplay());
		} 
		else {
			// determine if we have a static file wrapper
			String staticFilePath = null;
			if(linkForm.getLinkType().equals("Content Instance")) {
				 staticFilePath = getWrappedFilePath(linkForm.getContentItem());
			}
			
			// A - get the path as the link instead of using LinkBuilder
			// if we have a static file wrapper content item
			if( (staticFilePath != null) && (!staticFilePath.trim().equals("")) ) {
				// return the path
				sHref.append(staticFilePath);
				// override internal prefixing behavior to compensate
				setApplyPrefixOverride(true);
			}
			// B - use link builder if we don't
			else {
				
			    LinkSpec linkSpec = new LinkSpec();
			    linkSpec.setTemplateType(-1);
			    linkSpec.setContext("/vgn-ext-templating");				
				linkSpec.setLinkUriFrag("/v/index.jsp");
				 
			    // link to a content instance
			    //
			    if (linkForm.getLinkType().equals("Content Instance")) {
			    	
			    	setContextChannel(linkSpec, linkForm.getContentChannel(), linkForm.getContextChannelOption());
			    	
			    	linkSpec.setFormat(linkForm.getContentFormatName());
			    
			    	linkSpec.setOid(linkForm.getContentItem());
			    
			    	sHref.append(buildLink(linkSpec));
			    
			    // link to a channel
			    //
			    } 
			    else if (linkForm.getLinkType().equals("Channel")) {
				    		    
				    linkSpec.setOid(linkForm.getChannel());
				    
				    String channelFormat = linkForm.getContentFormatName();
				    
					if (channelFormat != null && channelFormat.trim().length() > 0 
								&& !"default".equals(channelFormat.trim()) )
					{
						linkSpec.setFormat(channelFormat.trim());
					}	
					
				    sHref.append(buildLink(linkSpec));			    
			    }							
			}
			
			log.debug("buildHref - href: " + sHref.toString());
		}		
		return sHref.toString();
	}	
	
	private void setContextChannel(LinkSpec linkSpec, String contentChannel, String contextChannelOption) {
		
		if (linkSpec != null) {
		    	
			// this option results in the option being made explicit with 
			// channel id set as a spec member
			if (contextChannelOption.equals("explicit")) {		    		
				linkSpec.setChannelId(contentChannel);
			} 
			// this option results in the attribute alone being set.
			else if (contextChannelOption.equals("current")) {
				linkSpec.setAttribute(CPSInlineLinkAndImageBuilder.CPSEXT_CURRENT_CHANNEL, "1");
			} 
			// this option does nothing.
			else if (contextChannelOption.equals("currentSite")) {
				// do nothing!
			}		    		    
		}
	}
	
	/**
	 * Build a link using link spec.
	 * 
	 * @param linkSpec link spec that we are going to use for calculating link
	 * @return link string
	 */
	private String buildLink(LinkSpec linkSpec) {
		String result = "";
		
		try{
			String stem = tempBuildLinkStem(linkSpec);
			
			/* Here is where we can override the standard behavior of LinkBuilder.print() */
							
			StringBuffer fullURL = tempDefaultLinkPrint(linkSpec, stem);			
						
			result = fullURL.toString();
		}
		catch (ApplicationException e) {
			log.error(CustomerMsg.getMsgObject("buildLink - error in link building."),e);
		}
		
		return result;		
	}
	
	private StringBuffer tempDefaultLinkPrint(LinkSpec linkSpec, String stem) {
				
		StringBuffer fullURL = new StringBuffer(stem);
		
		Hashtable requestParams = LinkBuilder.getLinkAttributes(linkSpec);		
		
		boolean sawRequestParameter = (stem.indexOf("?") > 0) ? true : false;				
			
		if( requestParams.containsKey("vgnextoid") ) {
			String value = (String) requestParams.get("vgnextoid");
			fullURL.append( (sawRequestParameter) ? "&" : "?" );
			fullURL.append("vgnextoid");
			fullURL.append("=");
			fullURL.append(URLEncoder.encode(value));
			sawRequestParameter = true;
		}
		if( requestParams.containsKey("vgnextpath") ) {
			String value = (String) requestParams.get("vgnextpath");			
			fullURL.append( (sawRequestParameter) ? "&" : "?" );
			fullURL.append("vgnextpath");
			fullURL.append("=");
			fullURL.append(URLEncoder.encode(value));
			sawRequestParameter = true;
		}
		if( requestParams.containsKey("vgnextchannel") ) {
			String value = (String) requestParams.get("vgnextchannel");			
			fullURL.append( (sawRequestParameter) ? "&" : "?" );
			fullURL.append("vgnextchannel");
			fullURL.append("=");
			fullURL.append(URLEncoder.encode(value));
			sawRequestParameter = true;
		}
		if( requestParams.containsKey("vgnextfmt") ) {
			String value = (String) requestParams.get("vgnextfmt");			
			fullURL.append( (sawRequestParameter) ? "&" : "?" );
			fullURL.append("vgnextfmt");
			fullURL.append("=");
			fullURL.append(URLEncoder.encode(value));
			sawRequestParameter = true;
		}

		Enumeration keys = requestParams.keys();
		while (keys.hasMoreElements()) {
		
			String attrName = (String)keys.nextElement();
			
			// filter out special parameters
			if (!tempIsSpecialParameter(attrName)) {
				
				String value = (String) requestParams.get(attrName);
				
				fullURL.append( (sawRequestParameter) ? "&" : "?" );
				fullURL.append(attrName);
				fullURL.append("=");
				fullURL.append(URLEncoder.encode(value));
				sawRequestParameter = true;
			}
		}
		
		return fullURL;
	}		
	
	private String tempBuildLinkStem(LinkSpec linkSpec) throws ApplicationException {
		StringBuffer uri = new StringBuffer();
		
        if (linkSpec.getContext() != null) {
            uri.append(linkSpec.getContext());
        } 
        else {
			uri.append("/vgn-ext-templating");
        }        

        if (linkSpec.getLinkUriFrag() != null) {
			uri.append(linkSpec.getLinkUriFrag());
        } 
        else {
            uri.append(SysUtil.getDefaultLinkFragment());
        }
                
		return uri.toString();
	}		
	
	private boolean tempIsSpecialParameter(String paramName) {
		return paramName.equals("vgnextoid")
			|| paramName.equals("vgnextpath") 
			|| paramName.equals("vgnextchannel")
			|| paramName.equals("vgnextfmt") 
			|| paramName.equals("vgnextPreviewXML")
			||	paramName.equals("vgnextContentType");
	}
	
}
