/*
 * Orders ISortableClipboardItem objects by their string sort values, ascending by default or
 * descending when built with false.
 */
package com.garderen.vps.manifest;

import java.util.Comparator;

public class SortableClipboardItemComparator implements Comparator {

	private boolean isAscending;
	
	public SortableClipboardItemComparator() {
		isAscending = true;
	}
	
	public SortableClipboardItemComparator(boolean isAscending) {
		this.isAscending = isAscending;
	}
	
	public int compare(Object first, Object second){
		int ret = 0;
		ISortableClipboardItem refAsset = null;
		ISortableClipboardItem refAsset1 = null;

		// If either object or either sort value is null, the pair counts as equal (0). Both
		// objects must implement ISortableClipboardItem, or the casts throw ClassCastException.
		if (first != null && second != null) {
			refAsset = (ISortableClipboardItem) first;
			refAsset1 = (ISortableClipboardItem) second;		
			String valAsset = refAsset.getSortValue();
			String valAsset1 = refAsset1.getSortValue();
			if (valAsset != null && valAsset1 != null) {
				ret = valAsset.compareTo(valAsset1);
				if (!isAscending)
					ret *= -1;
			}
		}

		return ret;
	}

}
