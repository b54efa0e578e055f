// Stand-in for the CMS host: one named criterion of a console list filter, with its values.
package com.garderen.as.ui.spf;

import java.io.Serializable;

public class FilterCriterion implements Serializable {
    private final String name;
    private final String[] values;

    public FilterCriterion(String name, String[] values) {
        this.name = name;
        this.values = values;
    }

    public String getName() {
        return name;
    }

    public String[] getValues() {
        return values;
    }
}
