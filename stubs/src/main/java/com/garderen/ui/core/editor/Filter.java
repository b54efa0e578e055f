// Stand-in for the CMS host: a filter that the editors run around loading and saving objects of the types it supports.
package com.garderen.ui.core.editor;

import com.garderen.ui.core.UIException;
import com.garderen.ui.core.request.Request;

import java.util.Map;

public interface Filter {
	boolean supports(String type);

	void preLoad(Request request, Map<String, Object> data) throws UIException;

	Object postLoad(Object object, Request request, Map<String, Object> data) throws UIException;

	Object preSave(Object object, Request request, Map<String, Object> data) throws UIException;

	Object postSave(Object object, Request request, Map<String, Object> data) throws UIException;
}
