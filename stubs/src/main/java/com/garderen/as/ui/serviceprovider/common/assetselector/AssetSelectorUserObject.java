// Stand-in for the CMS host: a console list made by code: its column definitions and the assets created in it.
package com.garderen.as.ui.serviceprovider.common.assetselector;

import com.garderen.as.client.javabean.IPagingList;
import com.garderen.as.common.util.ArrayPagingList;
import com.garderen.as.ui.spf.ExtendedAttribute;
import com.garderen.as.ui.spf.RequestParameters;
import com.garderen.as.ui.spf.SPFException;
import com.garderen.as.ui.spf.ServiceProviderBase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AssetSelectorUserObject extends ServiceProviderBase implements Serializable {
    private final String id;
    private final String name;
    private final String description;
    final List<String[]> definitions = new ArrayList<>();
    final List<boolean[]> flags = new ArrayList<>();
    private final List<AssetSelectorUserObjectAsset> assets = new ArrayList<>();

    public AssetSelectorUserObject(String id, String name, String description) {
        this.id = id;
        this.name = name;
        this.description = description;
    }

    /** A column: its key, its shown name, whether it labels the asset, holds raw HTML, is sortable. */
    public void createAttributeDefinition(String key, String displayName, boolean isLabel, boolean isRawHTML,
            boolean isSortable) {
        definitions.add(new String[] { key, displayName });
        flags.add(new boolean[] { isLabel, isRawHTML, isSortable });
    }

    public AssetSelectorUserObjectAsset createAsset(String assetId) {
        AssetSelectorUserObjectAsset asset = new AssetSelectorUserObjectAsset(this, assetId);
        assets.add(asset);
        return asset;
    }

    public String getId() throws SPFException {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public ExtendedAttribute getLabelAttribute(RequestParameters requestParameters) throws SPFException {
        return new ExtendedAttribute(LABEL_ATTRIBUTE_NAME.localize(requestParameters.getLocale()), name);
    }

    public IPagingList getNonContainerChildren(RequestParameters requestParameters) throws SPFException {
        return new ArrayPagingList(assets.toArray());
    }

    public boolean isPropertyPageButtonVisible() throws SPFException {
        return false;
    }
}
