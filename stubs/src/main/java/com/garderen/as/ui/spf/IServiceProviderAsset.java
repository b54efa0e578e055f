// Stand-in for the CMS host: an asset of a console list, shown by its attributes and buttons.
package com.garderen.as.ui.spf;

public interface IServiceProviderAsset extends IHierarchicalObject {
    ExtendedAttribute[] getExtendedAttributes(RequestParameters requestParameters) throws SPFException;

    ExtendedAttribute getExtendedAttribute(String name, RequestParameters requestParameters) throws SPFException;

    ExtendedAttribute getLabelAttribute(RequestParameters requestParameters) throws SPFException;

    ButtonURLAction[] getButtons(RequestParameters requestParameters) throws SPFException;

    String getDefaultImageURL(RequestParameters requestParameters) throws SPFException;

    boolean isPropertyPageButtonVisible() throws SPFException;
}
