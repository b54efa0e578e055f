package com.garderen.vps.references.spf;

import java.util.Comparator;

/**
 * Orders ReferencesAsset rows by their getSortValue strings. colName is ignored because the sort
 * value already puts the sorted column first.
 */
public class ReferencesAssetComparator implements Comparator {

    private boolean isAscending;

    public ReferencesAssetComparator(String colName, boolean isSortAscending) {
        this.isAscending = isSortAscending;
    }

    /**
     * Compares two assets as strings
     *
     */
    public int compare(Object first, Object second) {
        int ret = 0;
        ReferencesAsset refAsset = null;
        ReferencesAsset refAsset2 = null;

        // A null on either side compares as equal.
        if (first != null && second != null) {
            refAsset = (ReferencesAsset) first;
            refAsset2 = (ReferencesAsset) second;

            // compare the objects as string. The ReferencesAsset.getSortValue is the overall
            // value to compare. 

            String valAsset = refAsset.getSortValue();
            String valAsset2 = refAsset2.getSortValue();

            if (valAsset != null && valAsset2 != null) {
                ret = valAsset.compareTo(valAsset2);
                //if comparator not ascending, reverse comparison
                if (!this.isAscending) {
                    ret = -1 * ret;
                }
            }
        }
        return ret;
    }    
}
