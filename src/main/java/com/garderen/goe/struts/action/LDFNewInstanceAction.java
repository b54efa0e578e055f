/*
 * Replaces the inherited creation step. Instead of asking the configured type for a plain new
 * instance, it builds one from request parameters that describe the selected HTML and its handler
 * classes. It wraps the result in an LDFManagedObjectAsset with no parent and also publishes it as
 * a request attribute. Application and validation failures are both rethrown as the same fatal
 * SPFException.
 */
package com.garderen.goe.struts.action;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ObjectType;
import com.garderen.as.ui.cm.coe.struts.action.CoeActionMsg;
import com.garderen.as.ui.serviceprovider.managedobject.ManagedObjectAsset;
import com.garderen.as.ui.spf.IServiceProviderAsset;
import com.garderen.as.ui.spf.SPFErrorCode;
import com.garderen.as.ui.spf.SPFException;
import com.garderen.goe.LDFManagedObjectAsset;
import com.garderen.goe.utils.GoeUtils;
import com.garderen.util.StringUtil;

import javax.servlet.http.HttpServletRequest;

public class LDFNewInstanceAction extends AbstractNewInstanceAction {

	protected IServiceProviderAsset createAsset(HttpServletRequest request) throws SPFException {
		try {
			ObjectType ot = configureContentType(request);
			// The instance comes from the request parameters rather than from ot.newInstance(),
			// which is what the overridden parent method uses.
			ContentInstance ci = createContentInstance(ot, request);
			return createAsset(ci);
		} catch (ApplicationException ex) {
			throw SPFException.getOne(SPFErrorCode.FATAL_ERROR, this, CoeActionMsg.getMsgObject("24"), ex);
		} catch (ValidationException ex) {
			throw SPFException.getOne(SPFErrorCode.FATAL_ERROR, this, CoeActionMsg.getMsgObject("24"), ex);
		}
	}
	protected ManagedObjectAsset  createAsset(ContentInstance ci) throws SPFException {
		return new LDFManagedObjectAsset(null, ci);
	}
    /**
		 * This method creates the content instance associated with the content
		 * type
		 * 
		 * @param ot
		 *            type of the content
		 * @param request
		 *            HttpServlet request
		 * @return ContentInstance objects
		 * @throws ApplicationException
		 * @throws ValidationException 
		 */
		protected ContentInstance createContentInstance(ObjectType ot, HttpServletRequest request) throws ApplicationException, ValidationException {
		
			String selectedHTML = request.getParameter("selectedHTML");
			// An empty or missing tagType falls back to "xml"; the other parameters pass through
			// as given, so any of them may be null.
			String tagType = StringUtil.isEmpty(request.getParameter("tagType")) ? "xml" : request.getParameter("tagType");
			String coeFieldName = request.getParameter("coeFieldName");
			String builderClass = request.getParameter("builderClass");
			String parserClass = request.getParameter("parserClass");
			String persistorClass = request.getParameter("persistorClass");
			String szWidth = request.getParameter("width");
			String szHeight = request.getParameter("height");
			
			// Normalisation receives the request's own scheme, host and port, so its result
			// depends on the address through which the request arrived.
			selectedHTML = GoeUtils.normalizeSelectedText(selectedHTML, request.getScheme(), request.getServerName(), request.getServerPort());
			ContentInstance ci = GoeUtils.newContentInstance(ot, selectedHTML, tagType, coeFieldName, builderClass, parserClass, persistorClass, szWidth, szHeight);
			
			// Published under this attribute name so code handling the same request can reach the
			// instance without the return value.
			request.setAttribute("vignette.coe.ContentInstance" , ci);
			
			return ci; 
		}


}
