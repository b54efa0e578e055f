// Stand-in for the CMS host: one named column value of a console list row.
package com.garderen.as.ui.spf;

import java.io.Serializable;

public class ExtendedAttribute implements Serializable {
    private final String name;
    private final String value;
    private boolean rawHTML;
    private boolean sortable;

    public ExtendedAttribute(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public boolean isRawHTML() {
        return rawHTML;
    }

    public void setRawHTML(boolean rawHTML) {
        this.rawHTML = rawHTML;
    }

    public boolean isSortable() {
        return sortable;
    }

    public void setSortable(boolean sortable) {
        this.sortable = sortable;
    }
}
