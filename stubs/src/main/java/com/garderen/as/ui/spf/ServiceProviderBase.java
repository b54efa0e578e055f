// Stand-in for the CMS host: base of a service provider, the root container of a console list (id: class name).
package com.garderen.as.ui.spf;

public abstract class ServiceProviderBase extends ServiceProviderContainerAssetBase implements IServiceProvider {

    protected ServiceProviderBase() {
        super(null);
    }

    public boolean isVisible() {
        return true;
    }

    /**
     * Resolves a path of ids ("/id1/id2") from this provider down, or finds a lone id anywhere below it; null when
     * nothing has it.
     */
    public IServiceProviderAsset getDescendantById(String assetId, RequestParameters requestParameters)
            throws SPFException {
        if (requestParameters == null) {
            requestParameters = new RequestParameters();
        }
        if (!assetId.startsWith("/")) {
            return search(this, assetId, requestParameters);
        }
        IServiceProviderAsset current = this;
        for (String id : assetId.substring(1).split("/")) {
            IServiceProviderContainerAsset container = (IServiceProviderContainerAsset) current;
            IServiceProviderAsset child = findChild(container.getContainerChildren(requestParameters), id);
            if (child == null && current == this && id.equals("Workbench")) {
                continue; // the console's "Workbench" root, where a provider lists its containers itself
            }
            current = child != null ? child : container.getNonContainerChildById(id, requestParameters);
            if (current == null) {
                return null;
            }
        }
        return current;
    }

    private IServiceProviderAsset search(IServiceProviderContainerAsset container, String assetId,
            RequestParameters requestParameters) throws SPFException {
        IServiceProviderAsset found = findChild(container.getNonContainerChildren(requestParameters), assetId);
        for (Object child : asList(container.getContainerChildren(requestParameters))) {
            if (found != null) {
                break;
            }
            IServiceProviderContainerAsset sub = (IServiceProviderContainerAsset) child;
            found = assetId.equals(sub.getId()) ? sub : search(sub, assetId, requestParameters);
        }
        return found;
    }
}
