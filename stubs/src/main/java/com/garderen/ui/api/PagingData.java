// Stand-in for the CMS host: the page of a new-console list that a request asks for (attributes start and limit).
package com.garderen.ui.api;

import com.garderen.ui.core.request.Request;

import java.util.List;
import java.util.Map;

public class PagingData {
	private final int start;
	private final int limit;

	public PagingData(int start, int limit) {
		this.start = start;
		this.limit = limit;
	}

	/** start defaults to 0, limit to all. */
	public static PagingData getPagingData(Request request) {
		String start = request.getAttribute("start");
		String limit = request.getAttribute("limit");
		return new PagingData(start == null ? 0 : Integer.parseInt(start), limit == null ? Integer.MAX_VALUE : Integer.parseInt(limit));
	}

	/** Puts the requested page of the list as items, and the list's size as total. */
	public void prepareData(List<Map<String, Object>> list, Map<String, Object> data) {
		int from = Math.min(start, list.size());
		data.put("items", list.subList(from, (int) Math.min((long) from + limit, list.size())));
		data.put("total", list.size());
	}
}
