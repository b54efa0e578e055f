/*
 * Contract for descriptor lookups: listing the descriptor panels as maps, fetching one descriptor
 * either as a property map or as a content instance, and checking whether an id exists.
 */
package com.garderen.ui.ext.api.descriptor;

import com.garderen.as.client.javabean.ContentInstance;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.ui.api.PagingData;
import com.garderen.ui.api.QueryData;
import com.garderen.ui.core.UIException;

import java.util.List;
import java.util.Map;

/**
 * handles descriptor content instance requests
 */
public interface DescriptorLogic {
    List<Map<String, Object>> list(QueryData queryData, PagingData pagingData) throws UIException;

    Map<String, Object> get(String describedId, String descriptorAttribute, String descriptorProperty, String ctId) throws UIException;

    ContentInstance getDescriptor(String describedId, String descriptorAttribute, String descriptorProperty, String ctId) throws UIException;

    /**
     * Same lookup with an already resolved content type, so no type lookup by id is needed.
     */
    ContentInstance getDescriptor(String describedId, String descriptorAttribute, String descriptorProperty, ContentType ct) throws UIException;

    boolean exists(String id) throws UIException;
}
