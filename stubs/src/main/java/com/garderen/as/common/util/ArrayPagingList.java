// Stand-in for the CMS host: a paging list over an array.
package com.garderen.as.common.util;

import com.garderen.as.client.javabean.IPagingList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class ArrayPagingList implements IPagingList {
	private final List items;

	public ArrayPagingList(Object[] items) {
		this.items = items == null ? new ArrayList() : Arrays.asList(items);
	}

	public int size() {
		return items.size();
	}

	public Object get(int index) {
		return items.get(index);
	}

	public List asList() {
		return new ArrayList(items);
	}

	public Iterator pageIterator(int pageSize) {
		List pages = new ArrayList();
		for (int i = 0; i < items.size(); i += pageSize) {
			pages.add(new ArrayList(items.subList(i, Math.min(items.size(), i + pageSize))));
		}
		return pages.iterator();
	}
}
