package com.garderen.ui.ext.api.linkinfo;

import com.garderen.as.client.common.RequestParameters;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.common.wrapper.FileWrapperManager;
import com.garderen.as.client.common.wrapper.WrappedFile;
import com.garderen.as.client.common.wrapper.WrappedFileType;
import com.garderen.as.client.exception.ASException;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.common.util.ChannelUtil;
import com.garderen.ext.link.transformer.LinkTransformer;
import com.garderen.ext.link.transformer.TransformerFactory;
import com.garderen.ui.api.logic.management.AbstractVcmLogic;
import com.garderen.ui.core.UIException;

import java.util.HashMap;
import java.util.Map;

import org.springframework.web.util.HtmlUtils;

public class LinkInfoLogicImpl extends AbstractVcmLogic implements LinkInfoLogic{
	
	// map keys
    private static final String LINK_TEXT = "Link Text";

    private static final String LINK_TYPE = "Link Type";

    private static final String URL = "URL";

    private static final String FILE_PATH = "File path";

    private static final String CHANNEL_PATH = "Channel Path";

    private static final String CONTENT_INSTANCE = "Name";

    private static final String TYPE = "Type";

    private static final String BOOK_MARK_NAME = "Bookmark Name";
	
	/**
     * Returns a Map containing all components of the link passed in.
     * The link is passed to a transformer class to create the map of its attributes.
     * 
     * @param link
     *            The String representing a Vignette link to be parsed
     *  @param ucForm
     *            The ucForm class to be used to parse the link String (package
     *            and class name.
     *  @param ucTransformer
     *            The ucTransformer class to be used to parse the attributes
     *            of the link(package and class name)
     *            
     * @return Map Map containing all components of the link 
     * 
     * @throws UIException if looking up the linked objects fails
     */
	 @Override
	 public Map<String, Object> getLinkComponents(String link,String ucForm, String ucTransformer) throws UIException{
		 
		 //Map to hold all the properties
		 Map<String,Object> map = new HashMap<String,Object>();
		 
		 if(link != null){
			 try{
				 link = HtmlUtils.htmlUnescape(link);
				//Given the ucForm and ucTransformer, parse out the link properties from the descriptor to build a map of all 
				//the properties and coresponding values
				
				LinkTransformer transformer = (LinkTransformer) TransformerFactory.getTransformerInstance(ucTransformer);
				Map<String, Object> propertyMap = transformer.toPropertyMap(ucForm, link);
				Map<String, Object> attributeMap = LinkTransformer.getAttributeMap(propertyMap);	   
				
				//Add the link text to the map
				map.put(LINK_TEXT, attributeMap.get("linktext"));	 
				 
				String linkType = (String)attributeMap.get("linktype");
				
				//Check each type of link and coresponding parameters
				if ("IN".equals(linkType)) {
				    map.put(LINK_TYPE, "Internal Bookmark");
				    map.put(BOOK_MARK_NAME, attributeMap.get("bookmark"));
				}				
				else if("XU".equals(linkType)){
					map.put(LINK_TYPE, "URL");
					map.put(URL,attributeMap.get("externalurl"));
				}				
				else if ("SF".equals(linkType)) {
				       map.put(LINK_TYPE, "Downloadable File");
				       //if the link is a standalone file, get the attributes and the WrappedFile object.
				       WrappedFile wf = null;
				       String fileId = (String)attributeMap.get("filewrapper");
				       String formatId = (String)attributeMap.get("filepath");
				       if(formatId != null){
				       	wf = FileWrapperManager.getInstance().getWrappedFileForFormat(WrappedFileType.DOWNLOADABLE, fileId,formatId);
				       }else{
				       	wf = FileWrapperManager.getInstance().getWrappedFile(WrappedFileType.DOWNLOADABLE,fileId);
				       }
				       if(wf!= null){
				       	map.put(FILE_PATH,wf.getSource());
				       }
				           
				}
				else if ("CH".equals(linkType)) {
				       map.put(LINK_TYPE, "Channel");
				       //Get the channel id of the link and get the the full path of the channel
				       String channelId = (String)attributeMap.get("channel");
				       String channelPath = ChannelUtil.getReadableChannelPath(channelId,200,true);
				       map.put(CHANNEL_PATH,channelPath);
				}
				
				else if ("CI".equals(linkType)) {
				       map.put(LINK_TYPE, "Content Instance");
				       //get the content instance id and retrieve the actual content instance.
				       String ciId = (String)attributeMap.get("contentinstance");
				       ContentInstance ci = (ContentInstance)ContentInstance.findByContentManagementId(new ManagedObjectVCMRef(ciId),RequestParameters.getImmutableInstanceTopRelationOnly());
				       if(ci != null){
				       	map.put(CONTENT_INSTANCE,ci.getName());
				       	map.put(TYPE,ci.getObjectType().getData().getDisplayName());
				       }
				}
			
			 }catch(ASException e){
				 throw uiException("managed.object.find.failure", "", e);     
			 }
		 
		 }
		//Return the map populated with all the components of the link
		return map;
		
	 }
}
