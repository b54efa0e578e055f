// Stand-in for the CMS host: an asset whose buttons, image and toolbars come from its registered asset type.
package com.garderen.as.ui.serviceprovider.common;

import com.garderen.as.ui.serviceprovider.common.registry.ServiceProviderAssetTypeRegistry;
import com.garderen.as.ui.serviceprovider.common.registry.ServiceProviderAssetTypeSpecification;
import com.garderen.as.ui.spf.ButtonURLAction;
import com.garderen.as.ui.spf.IHierarchicalObject;
import com.garderen.as.ui.spf.RequestParameters;
import com.garderen.as.ui.spf.SPFException;
import com.garderen.as.ui.spf.ServiceProviderAssetBase;

public abstract class ServiceProviderAssetTypeSpecificationBackedAsset extends ServiceProviderAssetBase {

    protected ServiceProviderAssetTypeSpecificationBackedAsset(IHierarchicalObject parent) {
        super(parent);
    }

    protected abstract String getTypeName(RequestParameters requestParameters) throws SPFException;

    /** The registered specification of this asset's type, null when the type is not registered. */
    protected ServiceProviderAssetTypeSpecification getTypeSpecification(RequestParameters requestParameters)
            throws SPFException {
        return (ServiceProviderAssetTypeSpecification) ServiceProviderAssetTypeRegistry.getInstance()
                .get(getTypeName(requestParameters), requestParameters.getLocale());
    }

    public ButtonURLAction[] getButtons(RequestParameters requestParameters) throws SPFException {
        ServiceProviderAssetTypeSpecification spec = getTypeSpecification(requestParameters);
        return spec == null ? new ButtonURLAction[0] : spec.getButtons();
    }

    public String getDefaultImageURL(RequestParameters requestParameters) throws SPFException {
        ServiceProviderAssetTypeSpecification spec = getTypeSpecification(requestParameters);
        return spec == null ? null : spec.getImageURL();
    }

    public String[] getDefaultToolbarTemplates(RequestParameters requestParameters) throws SPFException {
        ServiceProviderAssetTypeSpecification spec = getTypeSpecification(requestParameters);
        return spec == null ? new String[0] : spec.getToolbarTemplates();
    }
}
