package com.garderen.ui.ext.api.linkinfo;

import com.garderen.ext.link.transformer.ETLLinkTransformer;
import com.garderen.ui.api.action.AbstractVcmAction;
import com.garderen.ui.core.UIException;
import com.garderen.ui.core.action.Method;
import com.garderen.ui.core.logic.LogicFactory;
import com.garderen.ui.core.request.Request;

import java.util.Map;

/**
 * LinkInfoAction reads the link passed in the request and populates the data
 * map with the components of that link.
 */
public class LinkInfoAction extends AbstractVcmAction{
	
	 /**
     * This action will take in a three parameters in request link, ucForm, and ucTransformer. 
     * These parameters contains the Link string, UCForm, and Transformer to parse the link.
     * 
     * @param request
     *            the request object containing URL parameters
     * @param method
     *            the incoming method object which will be directed to the correct view
     * @param data
     *            a mutable map of data to be returned to the view layer
     * 
     * @throws UIException if retrieving the link components fails
     */
	public void getlinkcomponents(Request request ,Method method,  Map<String, Object> data) throws UIException {
		
		//Get the link string passed in and the ucForm and ucTransformer 
		//classes to be used to parse the information.
		String link = request.getAttribute("link");
		String ucForm = request.getAttribute("ucForm");
		String ucTransformer = request.getAttribute("ucTransformer");
        
		//Set to default if there are no parameters passed in.
		ucForm = (ucForm == null) ? "VgnLinkDefinition" : ucForm;
        ucTransformer  = (ucTransformer  == null) ? ETLLinkTransformer.class.getName() : ucTransformer;
                        
		//Get the LinkInfoLogic
		LinkInfoLogic logic = (LinkInfoLogic) LogicFactory.getLogic(LinkInfoLogic.class, request);
		
		//Retrieve the parsed link and all needed attributes from the descriptor in the link.
		//The value returned here will contain Key-Value pairs that will make rendering the 
		//link easier.
		Map<String, Object> linkComponents = logic.getLinkComponents(link,ucForm,ucTransformer);
		
		//Put all the components of the link on the data map.
		data.put("linkComponents", linkComponents);
      
	}
}
