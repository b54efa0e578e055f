// Stand-in for the CMS host: an asset of a console list that holds containers and assets.
package com.garderen.as.ui.spf;

import com.garderen.as.client.javabean.IPagingList;

public interface IServiceProviderContainerAsset extends IServiceProviderAsset {
    IPagingList getContainerChildren(RequestParameters requestParameters) throws SPFException;

    IPagingList getNonContainerChildren(RequestParameters requestParameters) throws SPFException;

    IServiceProviderContainerAsset getContainerChildById(String assetId, RequestParameters requestParameters)
            throws SPFException;

    IServiceProviderAsset getNonContainerChildById(String assetId, RequestParameters requestParameters)
            throws SPFException;

    ButtonURLAction[] getContainerButtons(RequestParameters requestParameters) throws SPFException;
}
