package com.garderen.vps.images.serviceprovider.image.struts.action;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.ui.common.action.VgnActionForward;
import com.garderen.as.ui.serviceprovider.common.struts.action.SPFAction;
import com.garderen.as.ui.serviceprovider.managedobject.ContentRepositoryContainerAsset;
import com.garderen.as.ui.serviceprovider.managedobject.ContentRepositoryServiceProvider;
import com.garderen.vps.images.serviceprovider.image.ImageRepositoryContainerAsset;
import com.garderen.vps.images.serviceprovider.image.ImageServiceProvider;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ToggleImageContentAction  extends  SPFAction {
	 public ActionForward getActionForward(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
		 String targetSP = (String) request.getAttribute("targetSP");
		 String targetRootProject = (String) request.getAttribute("targetRootProject");
		 String sourceRootProject = (String) request.getAttribute("sourceRootProject");
		 // Clear the attributes set by doPerform
		 request.removeAttribute("targetSP");
		 request.removeAttribute("targetRootProject");
		 request.removeAttribute("sourceRootProject");
		 //Build the resulting console URL in path variable
		 String path = "/secure/console.jsp?spfLP=";
		 
		 // The requestPath has the old request string
		 String currrentPath = request.getParameter("spfLP");
		 //Cut off the unwanted root part
		 currrentPath = currrentPath.substring(sourceRootProject.length());
		 path+=targetRootProject;
		 path+=currrentPath;
		 
		 // Setting the target service provider
		 path += "&spfSPId=";
		 path += targetSP;
		 VgnActionForward vgnActionForward = new VgnActionForward();
		 // Setup the context: in this case it's AppConsole
		 vgnActionForward.setContext("/AppConsole");
		 vgnActionForward.setPath(path);
		 vgnActionForward.setRedirect(true);	 
		 return vgnActionForward;
	}
	 
	  /** Perform the action.
	    * @param mapping The ActionMapping indentifying this action.
	    * @param form The ActionForm associated with this Action.
	    * @param request The HttpServletRequest processed by the Action.
	    * @param response The HttpServletResponse returnted by the Action.
	    * @param errors The ActionErrors holding any error messages to be displayed.
	    *
	    * @throws com.garderen.as.client.exception.ApplicationException
		* @throws com.garderen.as.client.exception.ValidationException
		* @throws com.garderen.as.client.exception.AuthorizationException
	   */
	  public void doPerform(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response, ActionErrors errors)
	  throws ApplicationException, ValidationException, AuthorizationException, IOException,ServletException
	  {
		  String currSP = request.getParameter("spfSPId");
		  String targetSP = ContentRepositoryServiceProvider.class.getName();
		  String targetRootProject = "/";
		  String sourceRootProject = "/";
		  //Is given service provider id the same as the type(class) we have?
		  if (currSP.equals(ImageServiceProvider.class.getName())) {
			  targetSP = ContentRepositoryServiceProvider.class.getName();
			  targetRootProject = "/" + ContentRepositoryContainerAsset.class.getName();
			  sourceRootProject = "/" + ImageRepositoryContainerAsset.class.getName();
		  } else if (currSP.equals(ContentRepositoryServiceProvider.class.getName())) {
			  targetSP = ImageServiceProvider.class.getName();
			  targetRootProject = "/" + ImageRepositoryContainerAsset.class.getName();
			  sourceRootProject = "/" + ContentRepositoryContainerAsset.class.getName();
		  };    	    	
		//Storing the values into the request attribute    
		  request.setAttribute("targetSP",targetSP);
		  request.setAttribute("targetRootProject",targetRootProject);
		  request.setAttribute("sourceRootProject",sourceRootProject);
	   }
}
