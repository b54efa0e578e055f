/*
 * Supplies the top level of the manifest tree: a workbench holding one ManifestContainerAsset for
 * the root manifest project, returned as an array-backed paging list of the workbench's assets.
 */
package com.garderen.vps.manifest.serviceprovider;

import com.garderen.as.client.javabean.IPagingList;
import com.garderen.as.common.util.ArrayPagingList;
import com.garderen.as.ui.serviceprovider.common.WorkbenchContainerAsset;
import com.garderen.as.ui.spf.RequestParameters;
import com.garderen.as.ui.spf.SPFException;
import com.garderen.as.ui.spf.ServiceProviderBase;

public class ManifestServiceProvider extends ServiceProviderBase {

      public  IPagingList getContainerChildren(RequestParameters requestParameters) throws SPFException {
             
             WorkbenchContainerAsset workbench = new WorkbenchContainerAsset(this);      

             workbench.addContainerAsset(new ManifestContainerAsset(this), requestParameters);

             return new ArrayPagingList(workbench.getAssets());
      }
         
}
