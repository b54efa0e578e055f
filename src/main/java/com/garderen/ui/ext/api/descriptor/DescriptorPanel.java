/*
 * Builds, per locale, the list of descriptor panels declared by the service provider asset type
 * registry, and caches it in a static map. Each property sheet of each type specification is
 * scanned for scripts whose paths begin with "/descriptor"; their suffixes fill in the content
 * type XML name, attribute name and property name of one panel per sheet. A panel is kept only if
 * its XML name resolves to a ContentType, which supplies its Java class name and id. The getters
 * carry these values to DescriptorLogicImpl, which turns them into maps.
 */
package com.garderen.ui.ext.api.descriptor;

import com.garderen.as.client.exception.ASException;
import com.garderen.as.client.javabean.ContentType;
import com.garderen.as.ui.serviceprovider.common.registry.ServiceProviderAssetTypeRegistry;
import com.garderen.as.ui.serviceprovider.common.registry.ServiceProviderAssetTypeSpecification;
import com.garderen.as.ui.spf.PropertySheet;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * panel information for each descriptor
 */
public class DescriptorPanel implements Serializable {
    /**
     * Cache of built panel lists keyed by locale; it is read and written only inside the
     * synchronized getDescriptorPanelList.
     */
    private static Map<Locale, List<DescriptorPanel>> descriptorPanels
            = new HashMap<>();

    private String typeName;
    private String contentTypeXmlName;
    private String contentTypeId;
    private String panelName;
    private String className;
    private String propertyName;
    private String attributeName;

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getContentTypeXmlName() {
        return contentTypeXmlName;
    }

    public void setContentTypeXmlName(String contentTypeXmlName) {
        this.contentTypeXmlName = contentTypeXmlName;
    }

    public String getContentTypeId() {
        return contentTypeId;
    }

    public void setContentTypeId(String contentTypeId) {
        this.contentTypeId = contentTypeId;
    }

    public String getPanelName() {
        return panelName;
    }

    public void setPanelName(String panelName) {
        this.panelName = panelName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public String getAttributeName() {
        return attributeName;
    }

    public void setAttributeName(String attributeName) {
        this.attributeName = attributeName;
    }

    /**
     * Synchronized on the class, so the cache check, the registry scan and the cache write run as
     * one step for each caller.
     */
    public static synchronized List<DescriptorPanel> getDescriptorPanelList(Locale locale) throws ASException {
        List<DescriptorPanel> descriptorList = descriptorPanels.get(locale);
        if (descriptorList == null) {
            descriptorList = new ArrayList<>();

            ServiceProviderAssetTypeRegistry registry =
                    ServiceProviderAssetTypeRegistry.getInstance();
            // The map is raw, so each value is cast to a type specification below.
            Map typeSpecMap = registry.getTypeSpecifications(locale);
            for (Object o : typeSpecMap.values()) {
                ServiceProviderAssetTypeSpecification typeSpec = (ServiceProviderAssetTypeSpecification) o;
                PropertySheet[] sheets = typeSpec.getPropertySheets();
                if (sheets != null) {
                    for (PropertySheet sheet : sheets) {
                        // At most one panel is built per property sheet, however many descriptor
                        // scripts the sheet has.
                        DescriptorPanel descriptorPanel = null;
                        String[] scripts = sheet.getScripts();
                        if (scripts != null) {
                            for (String script : scripts) {
                                // The panel is created on the first script starting with
                                // "/descriptor"; a later script of the same kind overwrites the
                                // field it sets, so the last one wins.
                                if (script.startsWith("/descriptor") && descriptorPanel == null) {
                                    descriptorPanel = new DescriptorPanel();
                                }
                                // The prefix is stripped to leave the name, e.g.
                                // "/descriptorAttribute/size" sets attribute name "size" and
                                // "/descriptor/item" sets XML name "item".
                                if (script.startsWith("/descriptorAttribute/")) {
                                    descriptorPanel.setAttributeName(script.substring("/descriptorAttribute/".length()));
                                } else if (script.startsWith("/descriptorProperty/")) {
                                    descriptorPanel.setPropertyName(script.substring("/descriptorProperty/".length()));
                                } else if (script.startsWith("/descriptor/")) {
                                    descriptorPanel.setContentTypeXmlName(script.substring("/descriptor/".length()));
                                }
                            }
                        }
                        // A panel without a content type XML name is dropped, even if it has an
                        // attribute or property name.
                        if (descriptorPanel != null) {
                            String contentTypeXmlName = descriptorPanel.getContentTypeXmlName();
                            if (contentTypeXmlName != null) {
                                descriptorPanel.setPanelName(sheet.getTitle());
                                descriptorPanel.setTypeName(typeSpec.getTypeName());

                                // The XML name must match a known content type; otherwise the
                                // panel is discarded as well.
                                ContentType ct =
                                        (ContentType) ContentType.findByName(contentTypeXmlName);
                                if (ct != null) {
                                    descriptorPanel.setClassName(ct.getData().getJavaClassName());
                                    descriptorPanel.setContentTypeId(ct.getId().getId());
                                } else {
                                    descriptorPanel = null;
                                }
                            } else {
                                descriptorPanel = null;
                            }
                        }
                        if (descriptorPanel != null) {
                            descriptorList.add(descriptorPanel);
                        }
                    }
                }
                // The list built so far is stored under this locale.
                descriptorPanels.put(locale, descriptorList);
            }
        }

        // On a cache hit this is the stored list itself, not a copy.
        return descriptorList;
    }
}
