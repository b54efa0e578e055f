/*
 * Serves as the top of the config-view asset tree: its only container child is a
 * ConfigviewRootContainer, and it maps asset ids back to assets. An id that contains "::" is taken
 * to be a variable id and is loaded through the config space as a ConfigviewVariableAsset. Any
 * other id goes to getContainerChildById, which either rebuilds the root container from its class
 * name or turns the last segment of the id into a config component path. getVcmInstanceRoot caches
 * the instance name in a static field on its first call and derives the top-level vcm- folder name
 * from it.
 */
package com.garderen.vps.configview;

import com.garderen.as.client.javabean.IPagingList;
import com.garderen.as.common.util.ArrayPagingList;
import com.garderen.as.config.ConfigUtil;
import com.garderen.as.ui.spf.IServiceProviderAsset;
import com.garderen.as.ui.spf.IServiceProviderContainerAsset;
import com.garderen.as.ui.spf.RequestParameters;
import com.garderen.as.ui.spf.SPFErrorCode;
import com.garderen.as.ui.spf.SPFException;
import com.garderen.as.ui.spf.ServiceProviderBase;
import com.garderen.config.client.common.ConfigException;
import com.garderen.config.client.common.IConfigSpaceCS;
import com.garderen.config.client.component.ConfigComponent;
import com.garderen.config.client.data.ConfigVariable;
import com.garderen.util.VgnException;

public class ConfigviewServiceProvider extends ServiceProviderBase {

    /**
     * Static cache shared by all instances; it is filled once from ConfigUtil and never reset.
     */
    private static String _instanceName = null;

    /**
     * Returns the top level vcm-XXX folder name, built from the instance name.
     * 
     * @return the vcm- prefixed part of the instance name before the first '/'
     * @throws ConfigException
     */
    public static String getVcmInstanceRoot() throws ConfigException {

        if (_instanceName == null) {
            _instanceName = ConfigUtil.getVMCComponent().getInstanceName();
        }

        // add the prefix and include only the top level folder names when splitting by '/'
        String ret = "vcm-" + _instanceName;
        // The prefix is added first, then only the text before the first '/' is kept, so "app/x"
        // becomes "vcm-app/x" and then "vcm-app". The instance name must contain a '/', otherwise
        // indexOf returns -1 and substring throws.
        ret = ret.substring(0, ret.indexOf("/"));
        return ret;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.garderen.as.ui.spf.IServiceProviderContainerAsset#getContainerChildren
     * (com.garderen.as.ui.spf.RequestParameters)
     */
    public IPagingList getContainerChildren(RequestParameters requestParameters) throws SPFException {
        // Returns one child, a new root container with this provider as its parent, built on each
        // call.
        Object[] objArray = new Object[1];
        objArray[0] = new ConfigviewRootContainer(this);
        return new ArrayPagingList(objArray);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.garderen.as.ui.spf.ServiceProviderBase#isVisible()
     */
    public boolean isVisible() {
        return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.garderen.as.ui.spf.ServiceProviderBase#getDescendantById(java.lang.
     * String, com.garderen.as.ui.spf.RequestParameters)
     */
    public IServiceProviderAsset getDescendantById(String assetId, RequestParameters requestParameters)
            throws SPFException {

        IServiceProviderAsset ret = null;
        // Variable ids carry "::" because ConfigviewVariableAsset.getId turns a full path "/a/b"
        // into "::a:b". A null id falls through to the else branch.
        if (assetId != null && assetId.lastIndexOf("::") > -1) {

            try {
                ConfigviewMgr configviewMgr = ConfigviewMgr.getInstance();
                IConfigSpaceCS configSpace = configviewMgr.getIConfigSpaceCS();

                // "::a:b" first becomes "//a/b" and then "/a/b" once the double slashes are
                // collapsed.
                String fullPath = ConfigviewUtils.getConfigIdFromSpfAId(assetId);
                ConfigVariable configVariable = configSpace.getVariable(fullPath, true);

                ret = new ConfigviewVariableAsset(configVariable, this);
            } catch (ConfigException e) {
                throw SPFException.getOne(SPFErrorCode.FATAL_ERROR, this, e.getMsgObject(), e);
            }
        } else {
            ret = getContainerChildById(assetId, requestParameters);
        }
        return ret;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.garderen.as.ui.spf.IServiceProviderContainerAsset#getContainerChildById
     * (java.lang.String, com.garderen.as.ui.spf.RequestParameters)
     */
    public IServiceProviderContainerAsset getContainerChildById(String assetId,
            RequestParameters requestParameters) throws SPFException {

        IServiceProviderContainerAsset ret = null;
        // The root container's id is its fully qualified class name, so the id must match that
        // string exactly.
        if (assetId.equals(ConfigviewRootContainer.class.getName())) {
            ret = new ConfigviewRootContainer(this);
        } else {
            ConfigviewContainerAsset asset = null;
            try {

                ConfigviewMgr configviewMgr = ConfigviewMgr.getInstance();
                // Keeps the text after the last '/' and turns ':' into '/', so "x/:cs" gives
                // "/cs". Unlike getConfigIdFromSpfAId, this does not collapse double slashes.
                String ccId = assetId.substring(assetId.lastIndexOf("/") + 1).replaceAll(":", "/");
                ConfigComponent cc = configviewMgr.getConfigComponent(ccId);
                // When no component matches, the method returns null instead of throwing.
                if (cc != null) {
                    asset = new ConfigviewContainerAsset(this, cc);
                }

            } catch (VgnException e) {
                throw SPFException.getOne(SPFErrorCode.FATAL_ERROR, this, e.getMsgObject(), e);
            }
            ret = asset;
        }
        return ret;
    }

}
