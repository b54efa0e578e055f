// Stand-in for the CMS host: a list of results that can be read whole, by index or page by page.
package com.garderen.as.client.javabean;

import com.garderen.as.client.exception.ApplicationException;

import java.util.Iterator;
import java.util.List;

public interface IPagingList {
	int size() throws ApplicationException;

	Object get(int index) throws ApplicationException;

	List asList() throws ApplicationException;

	/** Iterates over the list in pages (each a List) of at most pageSize items. */
	Iterator pageIterator(int pageSize) throws ApplicationException;
}
