/*
 * Builds hrefs, img tags and anchor tags in which each internal target is written as marker text,
 * BEGIN_TOKEN plus a query of vgnext* parameters plus END_TOKEN, instead of a finished URL.
 * buildLinkTag builds its href through buildHref, and buildImageTag takes its src from getImgSrc.
 * Both of these, and isStaticFileWrapper, use the inherited getWrappedFilePath to tell whether a
 * content item wraps a static file. buildLinkTag also sets the inherited prefix-override flag when
 * the target is such a wrapper.
 */
package com.sample.widgets.inline;

import com.garderen.as.client.common.RequestParameters;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.client.javabean.ObjectType;
import com.garderen.goe.utils.GoeUtils;
import com.garderen.logging.context.ContextLogger;
import com.garderen.widgets.inline.InlineTagAttribute;
import com.garderen.widgets.inline.struts.InlineImageForm;
import com.garderen.widgets.inline.struts.InlineLinkForm;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.regex.Matcher;

/**
 * One-off InlineLinkAndImageBuilder that writes out rewrite/ version of URLs for sample apps.
 * 
 */
public class ETLInlineLinkAndImageBuilder extends InlineLinkAndImageBuilder {
	
	//CPS logging
	private static final ContextLogger log = ContextLogger.getLogger(ETLInlineLinkAndImageBuilder.class);
	
	
	/**
	 * An encoded target reads, for example,
	 * "vgn_ext_templ_rewrite?vgnextoid=ID&vgnextstaticfile=1/vgn_ext_templ_rewrite". END_TOKEN
	 * starts with '/', so it is appended straight after the last value.
	 */
	public static final String BEGIN_TOKEN = "vgn_ext_templ_rewrite?";
	public static final String END_TOKEN = "/vgn_ext_templ_rewrite";	
	
	public static final String VGN_OID = "vgnextoid";
	public static final String VGN_CHANNEL = "vgnextchannel";
	public static final String VGN_FORMAT = "vgnextfmt";	
	
	public static final String VGN_EXT_PATH = "vgnextpath";
	public static final String VGN_MGMT_PATH = "vgnextmgmtpath";		
	
	/**
	 * These are flag parameters, always written with the value "1", that mark the chosen channel
	 * option or the kind of file behind the oid.
	 */
	public static final String CURRENT_CHANNEL = "vgnextcurrentchannel";
	public static final String SPECIFIC_CHANNEL = "vgnextspecificchannel";
	public static final String CURRENT_SITE_FIRST_CHANNEL = "vgnextcurrentsitefirstchannel";
	public static final String STATIC_FILE = "vgnextstaticfile";
	public static final String WRAPPED_STATIC_FILE = "vgnextwrapperstaticfile";
		
	/**
	 * Constructor for ETLInlineLinkAndImageBuilder 
	 * @throws ApplicationException
	 */
	public ETLInlineLinkAndImageBuilder() throws ApplicationException {
		super();
	}

	/**
	 * @param linkForm
	 * @return
	 */
	@Override
	protected String buildHref(InlineLinkForm linkForm) {
		
		StringBuffer sHref = new StringBuffer();
		
		// An external URL is passed through unchanged. A static file is encoded by its id together
		// with the static-file flag.
		if (linkForm.getLinkType().equals("External URL")) {
			sHref.append(linkForm.getExternalURL());
		}
		else if (linkForm.getLinkType().equals("Static File")) {
	        sHref.append(BEGIN_TOKEN);
	        sHref.append(VGN_OID + "=" + linkForm.getStaticFile());
	        sHref.append("&" + STATIC_FILE + "=" + "1");
	        sHref.append(END_TOKEN);
		} 
		else {
			// determine if we have a static file wrapper
			String staticFilePath = null;
			if(linkForm.getLinkType().equals("Content Instance")) {
				 staticFilePath = getWrappedFilePath(linkForm.getContentItem());
				 // A null path is turned into "", so null and blank both mean "not a wrapper" in
				 // the check below. For every link type other than Content Instance the path stays
				 // null and takes the same branch.
				 staticFilePath = staticFilePath == null ? "" : staticFilePath;
				 log.debug("staticFilePath: -->" + staticFilePath + "<--");
			}
			
			// if we have a static file wrapper content item
			if( (staticFilePath != null) && (!staticFilePath.trim().equals("")) ) {
		        // A wrapped static file is encoded by its content item id, not by its file path.
		        sHref.append(BEGIN_TOKEN);
		        sHref.append(VGN_OID + "=" + linkForm.getContentItem());
		        sHref.append("&" + WRAPPED_STATIC_FILE + "=" + "1");
		        sHref.append(END_TOKEN);
			}
			else {
				// A, B, C - QueryString based approach
				sHref.append(BEGIN_TOKEN);
				
				// link to a content instance
			    //
			    if (linkForm.getLinkType().equals("Content Instance")) {
			    	
			    	// For "explicit" with channel C this gives
			    	// "vgnextoid=I&vgnextchannel=C&vgnextspecificchannel=1". Any context option
			    	// other than the three shown adds no channel parameter. The format is added
			    	// only when it is non-null and non-empty.
			    	sHref.append(VGN_OID + "=" + linkForm.getContentItem());
			    	
			    	if (linkForm.getContextChannelOption().equals("explicit")) {		    		
				    	sHref.append("&" + VGN_CHANNEL + "=" + linkForm.getContentChannel());
				    	sHref.append("&" + SPECIFIC_CHANNEL + "=" + "1");
			    	} 
			    	else if (linkForm.getContextChannelOption().equals("current")) {
				    	sHref.append("&" + CURRENT_CHANNEL + "=" + "1");
			    	} 
			    	else if (linkForm.getContextChannelOption().equals("currentSite")) {
			    		sHref.append("&" + CURRENT_SITE_FIRST_CHANNEL + "=" + "1");
			    	}			    	
			    	
				    if (linkForm.getContentFormatName() != null 
				    		&& !linkForm.getContentFormatName().equals("")) {
				        sHref.append("&" + VGN_FORMAT + "=" + linkForm.getContentFormatName());
				    }
			    // link to a channel
			    // 
			    } 
			    else if (linkForm.getLinkType().equals("Channel")) {
			        // A channel link carries the same id as both the oid and the channel.
			        sHref.append(VGN_OID + "=" + linkForm.getChannel());
			        sHref.append("&" + VGN_CHANNEL + "=" + linkForm.getChannel());
				    if (linkForm.getContentFormatName() != null
				    		&& !linkForm.getContentFormatName().equals("")) {
				        sHref.append("&" + VGN_FORMAT + "=" + linkForm.getContentFormatName());
				    }
			    }
			    
		        // If the link type matches none of the four cases, the result is BEGIN_TOKEN
		        // followed directly by END_TOKEN, with no parameters.
		        sHref.append(END_TOKEN);
			}			
		}		
		
		log.debug("buildHref - href: " + sHref.toString());
		return sHref.toString();
	}

	@Override
	public String buildImageTag(InlineImageForm imageForm, Hashtable extraAttributes) throws ApplicationException{
		String sImageSrc = this.getImgSrc(imageForm);
		String sAltText = imageForm.getAltText();
		
		// A missing prefix value, or one that is only "/", becomes "". This keeps the src from
		// starting with "//".
		String mgmtStagePrefix = conf.getImagePrefix();
		String mgmtStagePrefixValue = "";
		if (mgmtStagePrefix != null){
			mgmtStagePrefixValue = conf.getImagePrefixValue(mgmtStagePrefix);
			mgmtStagePrefixValue = mgmtStagePrefixValue == null ? "" : mgmtStagePrefixValue;
			if (mgmtStagePrefixValue.trim().equals("/"))
				mgmtStagePrefixValue = "";
		}
		
		StringBuffer sImageTag = new StringBuffer();		
		
		sImageTag.append("<img ");
		// The name attribute carries the encoded target, while src carries a path the browser can
		// display.
		sImageTag.append("name=\"" + BEGIN_TOKEN);

		// static file based image
		if (imageForm.getSourceType().equals(InlineImageForm.IMG_TAG_SOURCE_TYPE_SF)) {
		
			sImageTag.append(VGN_OID + "=" + imageForm.getStaticFile());
			sImageTag.append("&" + STATIC_FILE + "=" + "1");
			
		// wrapped static file based image
		} 
		else {
			
			String staticFileWrapperId = imageForm.getContentItem();
			
			sImageTag.append(VGN_OID + "=" + staticFileWrapperId);	
			sImageTag.append("&" + WRAPPED_STATIC_FILE + "=" + "1");
			
			// Fallback for a wrapper whose path came back empty, tried only for 40-character ids.
			// The object's type name is looked up in the wrappers map to find the attribute that
			// holds the file path, and that attribute's value becomes the src. A
			// ValidationException is rethrown as an ApplicationException.
			if( staticFileWrapperId != null && staticFileWrapperId.length() == 40 && (sImageSrc == null ||  "".equals(sImageSrc)) ) { 
				// get the Asset based on its specified ID
				try {
					ManagedObject mo = ManagedObject.findByContentManagementId(
							new ManagedObjectVCMRef(staticFileWrapperId), RequestParameters.getImmutableInstanceTopRelationOnly() );
					if(mo != null) {
						ObjectType ot = mo.getObjectType();
						if(ot != null) {
							Map wrappersMap = GoeUtils.getInlinkFileWrappersMap();
							String fileAttr = (String) wrappersMap.get(ot.getData().getName());
							if( fileAttr != null ) {
								sImageSrc = (String) mo.getAttributeValue(fileAttr);
							}
						}
					}
				} 
				catch (ValidationException e) {
				    throw ApplicationException.getOne(this, e);
				}
			}						
		}
		// The management path parameter holds the prefix value and may be empty, giving
		// "&vgnextmgmtpath=/vgn_ext_templ_rewrite".
		sImageTag.append("&" + VGN_MGMT_PATH + "=" + mgmtStagePrefixValue + END_TOKEN + "\"");

		sImageTag.append(" src=\"");
		
		if (mgmtStagePrefixValue != null)
			sImageTag.append(mgmtStagePrefixValue);
		
		// The src is written as the prefix plus exactly one leading slash: prefix "/stage" with
		// "img/a.gif" gives "/stage/img/a.gif". A null src gives just the prefix and "/".
		sImageSrc = sImageSrc == null ? "" : sImageSrc;
		if (sImageSrc.startsWith("/")){
			sImageTag.append(sImageSrc);
		}
		else{
			sImageTag.append("/");
			sImageTag.append(sImageSrc);
		}
		
		sImageTag.append("\" ");
		
		sImageTag.append("alt=\"");
		sImageTag.append(sAltText);
		sImageTag.append("\" ");

		
		// Popup attributes with a null value are left out. Extra attributes with a null value are
		// still written, as name="", in whatever order the Hashtable enumerates them.
		InlineTagAttribute[] attrs = imageForm.getTagAttributesFromTagPopup();
		if(attrs != null){
		
		for (int i = 0; i < attrs.length; i++) {
			InlineTagAttribute attr = attrs[i];
			if (attr.getValue() != null) {
				sImageTag.append(" ");
				sImageTag.append(attr.getName());
				sImageTag.append("=\"");
				sImageTag.append(attr.getValue());
				sImageTag.append("\" ");
			}
		}
		}
		
		if(extraAttributes != null){
		    Enumeration attrNames = extraAttributes.keys();
		    
			while(attrNames.hasMoreElements()) {								
				String attrName = (String)attrNames.nextElement();
				String attrValue = (String)extraAttributes.get(attrName);					
				sImageTag.append(" ");
				sImageTag.append(attrName);
				sImageTag.append("=\"");
				if (attrValue != null) {				
					sImageTag.append(attrValue);
				}
				sImageTag.append("\" ");										
			}
		}
		
		sImageTag.append(" />");

		log.debug("buildImageTag - sImageTag: " + sImageTag.toString());
		
		return sImageTag.toString();
		
	}

	@Override
	public String buildLinkTag(InlineLinkForm linkForm) throws ApplicationException {
		String sHref = "";
		StringBuffer sOnClick = new StringBuffer();
		StringBuffer sLink = new StringBuffer();
		
		// obtain the current content of the Link text area
		String sLinkText = linkForm.getLinkText();
		String sPrefixPattern = "";
		boolean bParaTags = false;
		
		sLinkText = sLinkText != null ? sLinkText : "";
		
		// remove paragraph tags if found and adjust
		// html Link tag creation to adjust for them.
		Matcher match = paragraphPattern.matcher(sLinkText);
		// When the link text matches the inherited paragraph pattern, only group 1 is kept as the
		// anchor text. The whole anchor is then wrapped in <p></p> at the end.
		if (match.find()) {
		    sLinkText = match.group(1);
		    bParaTags = true;
		}
				
		// create fundamental href
		sHref = buildHref(linkForm);
		
		// static file wrappers override the internal prefixing
		String wrapperCIVCMId = null;
		// This calls getWrappedFilePath a second time, after buildHref has already done so, and
		// turns on the inherited prefix override for wrapper targets.
		if(isStaticFileWrapper(linkForm)) {
			setApplyPrefixOverride(true);
			wrapperCIVCMId = linkForm.getContentItem();
		}		

		// if opening in a new window
		//
		if (linkForm.getNewWindow()) {

			// The onClick handler opens the same href in a window named 'popup' with the form's
			// width and height. "return false" stops the anchor's own navigation, so only the
			// popup opens.
			sOnClick.append("window.open('");
			sOnClick.append(sHref);
			sOnClick.append("','popup', 'width=");
			sOnClick.append(linkForm.getWindowWidth());
			sOnClick.append(",height=");
			sOnClick.append(linkForm.getWindowHeight());
			sOnClick.append("'); return false;");

			sLink.append("<a href=\"");
			sLink.append(sHref);
			sLink.append("\" ");
                        sLink.append(sPrefixPattern);
			sLink.append(" onClick=\"");
			sLink.append(sOnClick);
			sLink.append("\">");
			sLink.append(sLinkText);
			sLink.append("</a>");

		// if opening in the same window
		//
		} else {

			sLink.append("<a href=\"");
			sLink.append(sHref);
			sLink.append("\" ");
                        sLink.append(sPrefixPattern);
			sLink.append(">");
			sLink.append(sLinkText);
			sLink.append("</a>");

		}

		/*
		 * if paragraph tags were stripped from the link text earlier, surround
		 * the whole link with <p></p> tags.
		 */
		if (bParaTags) {
		    sLink.insert(0,"<p>");
		    sLink.append("</p>");
		}
		
		log.debug("buildLinkTag - sLink: " + sLink.toString());
		return sLink.toString();
	}		
	
	/**
	 * Returns true only when the form is non-null and its content item has a non-blank wrapped
	 * file path.
	 */
	private boolean isStaticFileWrapper(InlineLinkForm linkForm) {
		boolean result = false;
		
		if(linkForm!= null) {
			String path = getWrappedFilePath(linkForm.getContentItem());
			result = (path != null && !path.trim().equalsIgnoreCase("")) ? true : false;
		}		
		
		return result;
	}
	
	/**
	 * Returns the display path for a static-file source, otherwise the wrapped file path of the
	 * content item, which may be null. Returns "" when the form or its content item is null.
	 */
	private String getImgSrc(InlineImageForm imageForm)
	{
		String result = "";
		
		if(imageForm!=null)
		{
			log.debug("getImgSrc - source type is ["+imageForm.getSourceType()+"]");
			
			if(imageForm.getSourceType().equals(InlineImageForm.IMG_TAG_SOURCE_TYPE_SF))
			{
				result = imageForm.getStaticFileDisplay();
				log.debug("getImgSrc - img src from SF placement path is ["+result+"]");				
			}
			// wrapped SF 
			else
			{
				String wrapperCIMOId = imageForm.getContentItem();
				if(wrapperCIMOId != null) {
					
					log.debug("getImgSrc - about to getWrappedFilePath with getContentItem ["+wrapperCIMOId+"]");				
					
					result = getWrappedFilePath(wrapperCIMOId);										
										
					log.debug("getImgSrc - img src is from wrapped SF is ["+result+"]");
				}
				else {
					log.debug("getImgSrc - imageForm indicates source type is CI but getContentItem returns null.");
				}
			}
			
		}
		
		return result;
	}
}
