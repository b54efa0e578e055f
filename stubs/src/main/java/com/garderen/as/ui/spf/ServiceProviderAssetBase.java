// Stand-in for the CMS host: base of a console list asset; its id is its class name unless a subclass says otherwise.
package com.garderen.as.ui.spf;

import com.garderen.as.ui.serviceprovider.common.ServiceProviderCommonMsg;
import com.garderen.util.MsgObject;

public abstract class ServiceProviderAssetBase implements IServiceProviderAsset {
    public static final MsgObject LABEL_ATTRIBUTE_NAME = ServiceProviderCommonMsg.getMsgObject("24");

    private final IHierarchicalObject parent;

    protected ServiceProviderAssetBase(IHierarchicalObject parent) {
        this.parent = parent;
    }

    public IHierarchicalObject getParent() {
        return parent;
    }

    public String getId() throws SPFException {
        return getClass().getName();
    }

    public ExtendedAttribute getLabelAttribute(RequestParameters requestParameters) throws SPFException {
        return new ExtendedAttribute(LABEL_ATTRIBUTE_NAME.localize(requestParameters.getLocale()), getId());
    }

    public ExtendedAttribute[] getExtendedAttributes(RequestParameters requestParameters) throws SPFException {
        return new ExtendedAttribute[] { getLabelAttribute(requestParameters) };
    }

    /** The attribute of that name, null when there is none. */
    public ExtendedAttribute getExtendedAttribute(String name, RequestParameters requestParameters) throws SPFException {
        ExtendedAttribute[] attributes = getExtendedAttributes(requestParameters);
        if (attributes != null) {
            for (ExtendedAttribute attribute : attributes) {
                if (attribute != null && attribute.getName().equals(name)) {
                    return attribute;
                }
            }
        }
        return null;
    }

    public ButtonURLAction[] getButtons(RequestParameters requestParameters) throws SPFException {
        return new ButtonURLAction[0];
    }

    public String getDefaultImageURL(RequestParameters requestParameters) throws SPFException {
        return null;
    }

    public boolean isPropertyPageButtonVisible() throws SPFException {
        return true;
    }
}
