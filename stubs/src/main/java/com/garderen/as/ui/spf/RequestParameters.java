// Stand-in for the CMS host: what a console list request asks for (locale, sort, filter, user object).
package com.garderen.as.ui.spf;

import java.io.Serializable;
import java.util.Locale;

public class RequestParameters implements Serializable {
    private Locale locale = Locale.getDefault();
    private String sortCriterion;
    private boolean sortAscending = true;
    private Filter filter = new Filter();
    private Object userObject;

    public Locale getLocale() {
        return locale;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public String getSortCriterion() {
        return sortCriterion;
    }

    public void setSortCriterion(String sortCriterion) {
        this.sortCriterion = sortCriterion;
    }

    public boolean isSortAscending() {
        return sortAscending;
    }

    public void setSortAscending(boolean sortAscending) {
        this.sortAscending = sortAscending;
    }

    public Filter getFilter() {
        return filter;
    }

    public void setFilter(Filter filter) {
        this.filter = filter;
    }

    public Object getUserObject() {
        return userObject;
    }

    public void setUserObject(Object userObject) {
        this.userObject = userObject;
    }
}
