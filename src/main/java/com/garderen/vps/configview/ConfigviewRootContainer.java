/*
 * Exposes a fixed container node in a service-provider asset tree with two children: one
 * ConfigviewContainerAsset for the instance's config component and one for the "/cs" component.
 * The label attribute is built on the first request and then kept in a field, so its localized
 * name follows the locale of that first request. The children are looked up again through the
 * ConfigviewMgr singleton on every call, and a VgnException from either lookup is rethrown as a
 * fatal SPFException.
 */
package com.garderen.vps.configview;

import com.garderen.as.client.javabean.IPagingList;
import com.garderen.as.common.util.ArrayPagingList;
import com.garderen.as.ui.spf.ExtendedAttribute;
import com.garderen.as.ui.spf.IHierarchicalObject;
import com.garderen.as.ui.spf.RequestParameters;
import com.garderen.as.ui.spf.SPFErrorCode;
import com.garderen.as.ui.spf.SPFException;
import com.garderen.as.ui.spf.ServiceProviderAssetBase;
import com.garderen.as.ui.spf.ServiceProviderContainerAssetBase;
import com.garderen.config.client.component.ConfigComponent;
import com.garderen.util.VgnException;

public class ConfigviewRootContainer extends ServiceProviderContainerAssetBase {

    /**
     * Cached label: null until getLabelAttribute first runs, then reused for every later call
     * whatever the request locale.
     */
    ExtendedAttribute labelAttribute = null;

    public ConfigviewRootContainer(IHierarchicalObject parent) {
        super(parent);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.garderen.as.ui.spf.IServiceProviderAsset#getLabelAttribute(com.garderen
     * .as.ui.spf.RequestParameters)
     */
    public ExtendedAttribute getLabelAttribute(RequestParameters requestParameters) throws SPFException {
        if (labelAttribute == null) {
            labelAttribute = new ExtendedAttribute(ServiceProviderAssetBase.LABEL_ATTRIBUTE_NAME.localize(requestParameters.getLocale()),
                    "Config View");
        }
        return labelAttribute;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.garderen.as.ui.spf.IServiceProviderContainerAsset#getContainerChildren
     * (com.garderen.as.ui.spf.RequestParameters)
     */
    public IPagingList getContainerChildren(RequestParameters requestParameters) throws SPFException {

        // There are exactly two slots: index 0 holds the instance component and index 1 the /cs
        // component. Both children get this container's parent, not this container, as their
        // parent.
        ConfigviewContainerAsset[] objArray = new ConfigviewContainerAsset[2];

        try {
            // Instance
            String vcmInstancePath = "/" + ConfigviewServiceProvider.getVcmInstanceRoot();
            ConfigviewMgr configviewMgr = ConfigviewMgr.getInstance();
            // The path is "/" plus the vcm- root, so an instance name "prod/node1" gives
            // "/vcm-prod".
            ConfigComponent cc = configviewMgr.getConfigComponent(vcmInstancePath);
            objArray[0] = new ConfigviewContainerAsset(getParent(), cc);

            // Common Services
            ConfigComponent cs = configviewMgr.getConfigComponent("/cs");
            objArray[1] = new ConfigviewContainerAsset(getParent(), cs);

        } catch (VgnException e) {
            // Both lookups share one try block, so a failure in either one returns no list at all.
            throw SPFException.getOne(SPFErrorCode.FATAL_ERROR, this, e.getMsgObject(), e);
        }

        return new ArrayPagingList(objArray);
    }

}
