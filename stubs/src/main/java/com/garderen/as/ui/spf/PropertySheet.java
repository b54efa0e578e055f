// Stand-in for the CMS host: a property sheet registered for an asset type (title and scripts).
package com.garderen.as.ui.spf;

public class PropertySheet {
    private final String title;
    private final String[] scripts;

    public PropertySheet(String title, String[] scripts) {
        this.title = title;
        this.scripts = scripts;
    }

    public String getTitle() {
        return title;
    }

    public String[] getScripts() {
        return scripts;
    }
}
