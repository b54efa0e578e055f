// Stand-in for the CMS host: base of the new-console editors: load and save an object for a request, and the filters (host setting ui.editor.filters) around them.
package com.garderen.ui.core.editor;

import com.garderen.logging.context.ContextLogger;
import com.garderen.ui.core.UIException;
import com.garderen.ui.core.action.Method;
import com.garderen.ui.core.logic.LogicFactory;
import com.garderen.ui.core.request.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public abstract class AbstractEditor {
	protected static final String EDITOR_RESOURCE = "com.garderen.ui.vcm.l10n.EditorResource";
	protected final ContextLogger log = ContextLogger.getLogger(getClass());
	private Object editorObject;

	public abstract void load(String id, Request request, Method method, Map<String, Object> data, boolean readOnly) throws UIException;

	public abstract void save(String id, Request request, Method method, Map<String, Object> data) throws UIException;

	/** A user must be signed in (setting cms.user). */
	public boolean isLoadAuthorized(Request request) throws UIException {
		return System.getProperty("cms.user") != null;
	}

	public boolean isSaveAuthorized(Request request) throws UIException {
		return System.getProperty("cms.user") != null;
	}

	public Object getEditorObject() {
		return editorObject;
	}

	public void setEditorObject(Object editorObject) {
		this.editorObject = editorObject;
	}

	protected UIException uiException(Locale locale, String key, Throwable cause) {
		return UIException.create(EDITOR_RESOURCE, locale, key, cause);
	}

	protected void preLoadFilter(String type, Request request, Map<String, Object> data) throws UIException {
		for (Filter f : filters(type)) {
			f.preLoad(request, data);
		}
	}

	protected void postLoadFilter(String type, Request request, Map<String, Object> data) throws UIException {
		for (Filter f : filters(type)) {
			editorObject = f.postLoad(editorObject, request, data);
		}
	}

	protected void preSaveFilter(String type, Request request, Map<String, Object> data) throws UIException {
		for (Filter f : filters(type)) {
			editorObject = f.preSave(editorObject, request, data);
		}
	}

	protected void postSaveFilter(String type, Request request, Map<String, Object> data) throws UIException {
		for (Filter f : filters(type)) {
			editorObject = f.postSave(editorObject, request, data);
		}
	}

	private List<Filter> filters(String type) throws UIException {
		List<Filter> list = new ArrayList<Filter>();
		String names = LogicFactory.getSetting("editor.filters");
		for (String name : names == null ? new String[0] : names.split(",")) {
			try {
				Filter f = (Filter) Class.forName(name.trim()).getDeclaredConstructor().newInstance();
				if (f.supports(type)) {
					list.add(f);
				}
			} catch (ReflectiveOperationException e) {
				throw uiException(Locale.getDefault(), "editor.filter.failure", e);
			}
		}
		return list;
	}
}
