// Stand-in for the CMS host: one paging list made of several lists one after another.
package com.garderen.as.common.util;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.javabean.IPagingList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SpanningPagingList implements IPagingList {
	private final IPagingList[] lists;

	public SpanningPagingList(IPagingList[] lists) {
		this.lists = lists;
	}

	public int size() throws ApplicationException {
		int n = 0;
		for (IPagingList l : lists) {
			n += l.size();
		}
		return n;
	}

	public Object get(int index) throws ApplicationException {
		for (IPagingList l : lists) {
			if (index < l.size()) {
				return l.get(index);
			}
			index -= l.size();
		}
		throw new IndexOutOfBoundsException(String.valueOf(index));
	}

	public List asList() throws ApplicationException {
		List all = new ArrayList();
		for (IPagingList l : lists) {
			all.addAll(l.asList());
		}
		return all;
	}

	public Iterator pageIterator(int pageSize) throws ApplicationException {
		return new ArrayPagingList(asList().toArray()).pageIterator(pageSize);
	}
}
