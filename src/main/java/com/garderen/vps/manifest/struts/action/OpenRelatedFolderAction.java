/*
 * Redirects the console to the folder that holds a selected asset. For the manifest clipboard
 * provider, it maps the clipboard item to its owning provider and parent logical path. For any
 * other provider, it turns the colon-separated asset id into a logical path of growing prefixes.
 * doPerform stores the resulting redirect under the request attribute MYFORWARD, and
 * getActionForward returns it.
 */
package com.garderen.vps.manifest.struts.action;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.ui.common.action.VgnActionForward;
import com.garderen.as.ui.serviceprovider.common.struts.action.SPFAction;
import com.garderen.as.ui.spf.URLAction;
import com.garderen.config.client.common.ConfigException;
import com.garderen.vps.configview.ConfigviewServiceProvider;
import com.garderen.vps.manifest.ManifestClipboard;
import com.garderen.vps.manifest.ManifestClipboardServiceProvider;
import com.garderen.vps.manifest.ManifestItem;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class OpenRelatedFolderAction extends SPFAction {
	
	public ActionForward getActionForward(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		// Null when doPerform set no forward for this request.
		VgnActionForward vaf = (VgnActionForward)request.getAttribute("MYFORWARD");
		return vaf;
	}
	public void doPerform(ActionMapping mapping, ActionForm form, 
			              HttpServletRequest request, HttpServletResponse response,
			              ActionErrors errors) 
	                       throws ApplicationException, ValidationException, AuthorizationException, IOException, ServletException {
		//Get the currently selected service provider
		String currentSPId = request.getParameter("spfSPId");
		String spfSPId = null;
		String spfLP = null;
		if (currentSPId.equals(ManifestClipboardServiceProvider.class.getName())) {
			ManifestClipboard mc = ManifestClipboard.getManifestClipboard(this.getServlet().getServletContext());
			if (mc != null) {
				String assetId = URLAction.getSelectedIdFromRequest(request);
				ManifestItem mi = mc.getByKey(assetId);
				if (mi != null) {
					//Get our controlling service provider id
					spfSPId = ManifestItem.getServiceProviderId(mi.getObjectType());
					//Get our parent logical path
					spfLP = mi.getLogicalPath(request.getLocale());
					//Split the normalized path into service provider id and logical path
					String normPath = ManifestItem.normalizePath(spfSPId,spfLP);
					// The normalized path has to contain a '/': "P/a/b" splits into provider "P"
					// and logical path "/a/b", with the slash kept on the path.
					spfSPId = normPath.substring(0, normPath.indexOf("/"));
					spfLP = normPath.substring(normPath.indexOf("/"));
				}
			}
		} else {
			String spfAId = request.getParameter("spfAId");
			//Are we dealing with a config item?
		    if ((spfAId != null) && (spfAId.startsWith(":vcm-vgninst"))) {
		    	// Config item ids starting with ":vcm-vgninst" have that marker replaced
		    	// throughout by the instance root from the config view provider; a config lookup
		    	// failure becomes an ApplicationException.
		    	try {
		    		String newRoot = ConfigviewServiceProvider.getVcmInstanceRoot();
		    		spfAId = spfAId.replaceAll("vcm-vgninst", newRoot);
		    	} catch (ConfigException e) {
		    		throw ApplicationException.getOne(this, e);
		    	}
		    }
		    // Without an asset id no provider is set, so no forward is created even though spfLP
		    // ends up as an empty string.
		    spfSPId = (spfAId != null) ? currentSPId : null;
		    //Parcel out the tokens
			StringTokenizer st = new StringTokenizer((spfAId != null) ? spfAId : "",":",false);
			ArrayList elemList = new ArrayList();
			while (st.hasMoreElements()) {
			  elemList.add(st.nextElement());  	 
			}
			//Put our tokens into an array
			String[] elemArray = (String[])elemList.toArray(new String[0]);
			//Parcel our paths into views of a linear logical path
			String lastPiece = "";
		    String currPiece = "";
			// Each token adds one segment made of all tokens up to it: ":a:b" gives tokens a and
			// b, so the path grows to "/:a" and then "/:a/:a:b".
			for (int i = 0; i < elemArray.length; i++) {
				for (int j=0; j <= i; j++) {
					currPiece = currPiece + ":" + elemArray[j];
				}
				lastPiece = lastPiece + "/" + currPiece;
				currPiece = "";
			}
			spfLP = lastPiece;
		}	
		// Both values must be set; otherwise MYFORWARD stays unset and the action forwards
		// nowhere.
		if ((spfSPId != null) && (spfLP != null)) {
			VgnActionForward vaf = new VgnActionForward();
			vaf.setContext("/AppConsole");
 			StringBuffer sb = new StringBuffer();
 			sb.append("/secure/console.jsp");
 			// Both values are URL-encoded as UTF-8 query parameters of console.jsp under the
 			// /AppConsole context, and the forward is sent as a client redirect.
 			sb.append("?spfSPId=").append(URLEncoder.encode(spfSPId, "UTF-8"));
 			sb.append("&spfLP=").append(URLEncoder.encode(spfLP, "UTF-8"));
			vaf.setPath(sb.toString());
		    vaf.setRedirect(true);
 			request.setAttribute("MYFORWARD",vaf);			
		}
	}
	

}
