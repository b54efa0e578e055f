/*
 * Serves three descriptor requests by reading parameters from the request, obtaining a
 * DescriptorLogic from LogicFactory for that request, and writing the result into the supplied
 * data map. list sends the descriptor panels through the paging helper, get places one
 * descriptor's property map under "item", and exists stores a Boolean under "exists".
 */
package com.garderen.ui.ext.api.descriptor;

import com.garderen.ui.api.PagingData;
import com.garderen.ui.api.QueryData;
import com.garderen.ui.api.action.AbstractVcmAction;
import com.garderen.ui.core.UIException;
import com.garderen.ui.core.action.Method;
import com.garderen.ui.core.logic.LogicFactory;
import com.garderen.ui.core.request.Request;

import java.util.List;
import java.util.Map;

/**
 * Handles descriptor requests.
 */
public class DescriptorAction extends AbstractVcmAction {

    /**
     * Provides a list of all available descriptor panels
     */
    public void list(Request request, Method method, Map<String, Object> data) throws UIException {
        if (log.isDebugEnabled()) {
            log.debug("Handling descriptor list request");
        }

        // Query and paging settings both come from the request; pagingData is used again below to
        // write the result.
        QueryData queryData = QueryData.getQueryData(request);
        PagingData pagingData = PagingData.getPagingData(request);

        DescriptorLogic logic = (DescriptorLogic) LogicFactory.getLogic(DescriptorLogic.class, request);
        List<Map<String, Object>> descriptors = logic.list(queryData, pagingData);

        // prepareData places the descriptor list into data according to the request's paging
        // settings, instead of the list being put into the map directly.
        pagingData.prepareData(descriptors, data);
    }

    /**
     * Provides the descriptor of the described object
     */
    public void get(Request request, Method method, Map<String, Object> data) throws UIException {
        String describedId = request.getAttribute("describedId");
        String descriptorAttribute = request.getAttribute("descriptorAttribute");
        String descriptorProperty = request.getAttribute("descriptorProperty");
        // The descriptorTypeId attribute is passed on as the content type id; the logic falls back
        // to an empty property map for that type when no descriptor is found.
        String otId = request.getAttribute("descriptorTypeId");

        DescriptorLogic logic = (DescriptorLogic) LogicFactory.getLogic(DescriptorLogic.class, request);
        Map<String, Object> descriptor = logic.get(describedId, descriptorAttribute, descriptorProperty, otId);
        data.put("item", descriptor);
    }


    /**
     * checks to see if the given id exists
     */
    public void exists(Request request, Method method, Map<String, Object> data) throws UIException {
        if (log.isDebugEnabled()) {
            log.debug("Handling folder exists request");
        }
        DescriptorLogic logic = (DescriptorLogic) LogicFactory.getLogic(DescriptorLogic.class, request);
        String id = request.getAttribute("id");
        // The primitive result is boxed into a Boolean for the data map.
        Boolean exists = logic.exists(id) ? Boolean.TRUE : Boolean.FALSE;
        data.put("exists", exists);
    }
}
