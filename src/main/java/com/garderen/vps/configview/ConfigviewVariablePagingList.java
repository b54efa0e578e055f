package com.garderen.vps.configview;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.javabean.IPagingList;
import com.garderen.as.common.util.AdapterPagingList;
import com.garderen.as.ui.spf.IHierarchicalObject;
import com.garderen.config.client.data.ConfigVariable;

/**
 * This public class adapts a paging list of com.garderen.config.client.data.ConfigVariable objects into a corresponding paging list of
 * ConfigviewVariableAsset objects.
 */
public class ConfigviewVariablePagingList extends AdapterPagingList {

    /**
     *
     * @param underlyingPagingList The paging list containing the ConfigVariable objects to be adapted
     * @param context An object that provides context to the adaptation. In this case the context
     * represents the parent IHierarchicalObject of the ConfigviewVariableAsset assets.
     */
    public ConfigviewVariablePagingList(IPagingList underlyingPagingList, Object context) {
        super(underlyingPagingList, context);
    }

    /**
     * Adapter method to create ServiceProviderAssets from ConfigVariable objects.
     * @param obj A ConfigVariable object to be adapted
     * @return A new ConfigviewVariableAsset created from the ConfigVariable we were given
     * @throws ApplicationException
     */
    protected Object adapt(Object obj) throws ApplicationException {
        // get the context that was passed to the constructor
        IHierarchicalObject parent = (IHierarchicalObject) getContext();

        // wrap the ConfigVariable within a ConfigviewVariableAsset
        ConfigVariable confVar = (ConfigVariable) obj;
        return new ConfigviewVariableAsset(confVar, parent);
    }

}
