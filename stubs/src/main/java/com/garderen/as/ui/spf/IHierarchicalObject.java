// Stand-in for the CMS host: a node of a service provider's tree (provider, container or asset).
package com.garderen.as.ui.spf;

public interface IHierarchicalObject {
    IHierarchicalObject getParent();

    String getId() throws SPFException;
}
