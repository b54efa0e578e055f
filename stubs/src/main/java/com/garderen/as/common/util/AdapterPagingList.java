// Stand-in for the CMS host: a paging list whose items are those of another list, each passed through adapt.
package com.garderen.as.common.util;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.javabean.IPagingList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class AdapterPagingList implements IPagingList {
	private final IPagingList underlying;
	private final Object context;

	public AdapterPagingList(IPagingList underlying) {
		this(underlying, null);
	}

	public AdapterPagingList(IPagingList underlying, Object context) {
		this.underlying = underlying;
		this.context = context;
	}

	protected abstract Object adapt(Object obj) throws ApplicationException;

	protected Object getContext() {
		return context;
	}

	public int size() throws ApplicationException {
		return underlying.size();
	}

	public Object get(int index) throws ApplicationException {
		return adapt(underlying.get(index));
	}

	public List asList() throws ApplicationException {
		List list = new ArrayList();
		for (Object o : underlying.asList()) {
			list.add(adapt(o));
		}
		return list;
	}

	public Iterator pageIterator(int pageSize) throws ApplicationException {
		return new ArrayPagingList(asList().toArray()).pageIterator(pageSize);
	}
}
