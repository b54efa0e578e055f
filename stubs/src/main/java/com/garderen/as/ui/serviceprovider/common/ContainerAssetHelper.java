// Stand-in for the CMS host: maps a sort column's shown label back to the attribute the repository sorts by.
package com.garderen.as.ui.serviceprovider.common;

import java.util.Locale;

public class ContainerAssetHelper {
    /** "Name", "Status" and "Type" labels (messages 24, 25, 26) give name, status and type; others stay. */
    public static String getLocaleIndependentSortCriterion(String sortCriterion, Locale locale) {
        String[][] columns = { { "24", "name" }, { "25", "status" }, { "26", "type" } };
        for (String[] column : columns) {
            if (ServiceProviderCommonMsg.getMsgObject(column[0]).localize(locale).equals(sortCriterion)) {
                return column[1];
            }
        }
        return sortCriterion;
    }
}
