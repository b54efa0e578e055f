// Stand-in for the CMS host: the asset types registered in the seed (assetType elements), by name.
package com.garderen.as.ui.serviceprovider.common.registry;

import com.garderen.as.client.javabean.Repository;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.w3c.dom.Element;

public class ServiceProviderAssetTypeRegistry {
    private static final ServiceProviderAssetTypeRegistry INSTANCE = new ServiceProviderAssetTypeRegistry();

    public static ServiceProviderAssetTypeRegistry getInstance() {
        return INSTANCE;
    }

    /** Type name to specification; one set of types serves every locale. */
    public Map getTypeSpecifications(Locale locale) {
        Map<String, ServiceProviderAssetTypeSpecification> specs = new LinkedHashMap<>();
        for (Element e : Repository.get().seedElement("assetType")) {
            specs.put(e.getAttribute("name"), new ServiceProviderAssetTypeSpecification(e));
        }
        return specs;
    }

    /** The specification of that type name, null when none is registered. */
    public Object get(String typeName, Locale locale) {
        return getTypeSpecifications(locale).get(typeName);
    }
}
