// Stand-in for the CMS host: the root of a console list, found by its id (its class name).
package com.garderen.as.ui.spf;

public interface IServiceProvider extends IServiceProviderContainerAsset {
    boolean isVisible();

    IServiceProviderAsset getDescendantById(String assetId, RequestParameters requestParameters) throws SPFException;
}
