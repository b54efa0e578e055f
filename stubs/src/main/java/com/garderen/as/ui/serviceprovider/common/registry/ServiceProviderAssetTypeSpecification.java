// Stand-in for the CMS host: what is registered for an asset type: image, buttons, toolbars, property sheets.
package com.garderen.as.ui.serviceprovider.common.registry;

import com.garderen.as.ui.spf.PropertySheet;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ServiceProviderAssetTypeSpecification {
    private final String typeName;
    private final String imageURL;
    private final String[] toolbarTemplates;
    private final Element element;

    /**
     * From a seed element such as
     * {@code <assetType name="T" image="/i.gif" toolbars="A,B"><button name="Open" action="/x.do"/>
     * <containerButton .../><sheet title="General" scripts="/descriptor/abc"/></assetType>}.
     */
    public ServiceProviderAssetTypeSpecification(Element element) {
        this.element = element;
        this.typeName = element.getAttribute("name");
        this.imageURL = element.hasAttribute("image") ? element.getAttribute("image") : null;
        this.toolbarTemplates = split(element.getAttribute("toolbars"));
    }

    public String getTypeName() {
        return typeName;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String[] getToolbarTemplates() {
        return toolbarTemplates.clone();
    }

    /** New button objects on each call, so a caller may change their actions. */
    public AuthzButtonURLAction[] getButtons() {
        return buttons("button");
    }

    public AuthzButtonURLAction[] getContainerButtons() {
        return buttons("containerButton");
    }

    public PropertySheet[] getPropertySheets() {
        List<PropertySheet> sheets = new ArrayList<>();
        for (Element e : children("sheet")) {
            sheets.add(new PropertySheet(e.getAttribute("title"), split(e.getAttribute("scripts"))));
        }
        return sheets.toArray(new PropertySheet[0]);
    }

    private AuthzButtonURLAction[] buttons(String tag) {
        List<AuthzButtonURLAction> buttons = new ArrayList<>();
        for (Element e : children(tag)) {
            buttons.add(new AuthzButtonURLAction(e.getAttribute("name"), e.getAttribute("action")));
        }
        return buttons.toArray(new AuthzButtonURLAction[0]);
    }

    private List<Element> children(String tag) {
        List<Element> list = new ArrayList<>();
        NodeList nodes = element.getElementsByTagName(tag);
        for (int i = 0; i < nodes.getLength(); i++) {
            list.add((Element) nodes.item(i));
        }
        return list;
    }

    private static String[] split(String list) {
        return list.isEmpty() ? new String[0] : list.split(",");
    }
}
