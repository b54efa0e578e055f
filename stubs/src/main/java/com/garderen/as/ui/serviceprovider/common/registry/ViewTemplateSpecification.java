// Stand-in for the CMS host: a named view template (a toolbar) and the path of its view.
package com.garderen.as.ui.serviceprovider.common.registry;

public class ViewTemplateSpecification {
    private final String name;
    private final String path;

    public ViewTemplateSpecification(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
