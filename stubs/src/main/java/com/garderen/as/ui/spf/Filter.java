// Stand-in for the CMS host: the criteria a console list filters its assets by.
package com.garderen.as.ui.spf;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class Filter implements Serializable {
    private final Map<String, FilterCriterion> criteria = new LinkedHashMap<>();

    public void addFilterCriterion(FilterCriterion criterion) {
        criteria.put(criterion.getName(), criterion);
    }

    public FilterCriterion getFilterCriterion(String name) {
        return criteria.get(name);
    }
}
