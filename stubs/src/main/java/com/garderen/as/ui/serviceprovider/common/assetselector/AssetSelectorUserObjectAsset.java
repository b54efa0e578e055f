// Stand-in for the CMS host: an asset of an asset selector user object, with a value per defined column.
package com.garderen.as.ui.serviceprovider.common.assetselector;

import com.garderen.as.ui.spf.ExtendedAttribute;
import com.garderen.as.ui.spf.RequestParameters;
import com.garderen.as.ui.spf.SPFException;
import com.garderen.as.ui.spf.ServiceProviderAssetBase;

import java.util.HashMap;
import java.util.Map;

public class AssetSelectorUserObjectAsset extends ServiceProviderAssetBase {
    private final String id;
    private final Map<String, String> values = new HashMap<>();

    AssetSelectorUserObjectAsset(AssetSelectorUserObject parent, String id) {
        super(parent);
        this.id = id;
    }

    public void setAttributeValue(String key, String value) {
        values.put(key, value);
    }

    public String getId() throws SPFException {
        return id;
    }

    public ExtendedAttribute[] getExtendedAttributes(RequestParameters requestParameters) throws SPFException {
        AssetSelectorUserObject uo = (AssetSelectorUserObject) getParent();
        ExtendedAttribute[] attributes = new ExtendedAttribute[uo.definitions.size()];
        for (int i = 0; i < attributes.length; i++) {
            String[] definition = uo.definitions.get(i);
            attributes[i] = new ExtendedAttribute(definition[1], values.get(definition[0]));
            attributes[i].setRawHTML(uo.flags.get(i)[1]);
            attributes[i].setSortable(uo.flags.get(i)[2]);
        }
        return attributes;
    }

    /** The column defined as the label, else the default label. */
    public ExtendedAttribute getLabelAttribute(RequestParameters requestParameters) throws SPFException {
        AssetSelectorUserObject uo = (AssetSelectorUserObject) getParent();
        for (int i = 0; i < uo.flags.size(); i++) {
            if (uo.flags.get(i)[0]) {
                return getExtendedAttributes(requestParameters)[i];
            }
        }
        return super.getLabelAttribute(requestParameters);
    }

    public boolean isPropertyPageButtonVisible() throws SPFException {
        return false;
    }
}
