package com.garderen.ui.ext.api.ldf;

import com.garderen.ui.api.action.AbstractVcmAction;
import com.garderen.ui.core.UIException;
import com.garderen.ui.core.action.Method;
import com.garderen.ui.core.logic.LogicFactory;
import com.garderen.ui.core.request.Request;

import java.util.Map;

/**
 * LDFAction reads the XML link passed in the request and populates the data
 * map with the components of that link.
 */
public class LDFAction extends AbstractVcmAction {
    /**
     * This action will take in a single parameter in request xmlLink. This
     * parameter contains the XML string describing the link.
     * 
     * @param request the request object containing URL parameters
     * @param method the incoming method object which will be directed to the
     * correct view
     * @param data a mutable map of data to be returned to the view layer
     * 
     * @throws UIException if retrieving the logic fails
     */
    public void getXMLLinkComponents(Request request, Method method,
            Map<String, Object> data) throws UIException {
        // Get the xmlLink string passed in.
        String xmlLink = request.getAttribute("xmlLink");

        // Get the LDFLogic
        LDFLogic logic = (LDFLogic) LogicFactory.getLogic(LDFLogic.class,
                request);

        // Retrieve the parsed XML link and all needed attributes from the
        // URL parameter. The value returned here will contain Key-Value pairs
        // that will make rendering the link easier.
        Map<String, Object> descriptor = logic.getXMLLinkComponents(xmlLink);

        // Put all the components of the link on the data map.
        data.put("xmlLinkComponents", descriptor);
    }
}
