/*
 * Supplies the item map for the LDF page browser editor. load only passes the requested page URL
 * through. save parses the JSON in the vgnextproperties request attribute, takes its vgnextoid,
 * looks up that managed object and adds its name and object type id. Both methods mark the item as
 * "LDFPageBrowser" with a null contentManagementId.
 */
package com.garderen.ui.ext.editor.ldf;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.ui.api.logic.ManagedObjectLogic;
import com.garderen.ui.core.UIException;
import com.garderen.ui.core.action.Method;
import com.garderen.ui.core.editor.AbstractEditor;
import com.garderen.ui.core.logic.LogicFactory;
import com.garderen.ui.core.request.Request;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Editor for the LDF page browser; passes the page URL on load and the selected
 * managed object's properties on save.
 */
public class PageBrowserEditor extends AbstractEditor {

	/*
	 * (non-Javadoc)
	 * @see com.garderen.ui.core.editor.AbstractEditor#load(java.lang.String, com.garderen.ui.core.request.Request, com.garderen.ui.core.action.Method, java.util.Map, boolean)
	 */
	public void load(String id, Request request, Method method, Map<String, Object> data, boolean readOnly)
			throws UIException {
		Map<String, Object> item = new HashMap<String, Object>();
		item.put("asObjectType", "LDFPageBrowser");
		item.put("contentManagementId", null);
		item.put("pageUrl", request.getAttribute("pageUrl"));
		data.put("item", item);
	}

	/*
	 * (non-Javadoc)
	 * @see com.garderen.ui.core.editor.AbstractEditor#save(java.lang.String, com.garderen.ui.core.request.Request, com.garderen.ui.core.action.Method, java.util.Map)
	 */
	public void save(String id, Request request, Method method, Map<String, Object> data)
			throws UIException {
		Map<String, Object> item = new HashMap<String, Object>();
		item.put("asObjectType", "LDFPageBrowser");
		item.put("contentManagementId", null);
		try {
			JSONObject vgnextproperties = new JSONObject(request.getAttribute("vgnextproperties"));
			// getString throws JSONException when the key is missing; that and a failed lookup end
			// in the same managed.object.find.failure message.
			String vgnextoid = vgnextproperties.getString("vgnextoid");
			ManagedObjectLogic logic = (ManagedObjectLogic) LogicFactory.getLogic(ManagedObjectLogic.class, request);
			ManagedObject mo = logic.findByContentManagementId(vgnextoid, false);

			item.put("name", mo.getName());
			item.put("objectTypeId", mo.getObjectTypeRef().getId());
		} catch (JSONException e) {
			throw UIException.create("com.garderen.ui.api.l10n.VCMResource", request.getLocale(), "managed.object.find.failure", e);
		} catch (ApplicationException e) {
			throw UIException.create("com.garderen.ui.api.l10n.VCMResource", request.getLocale(), "managed.object.find.failure", e);
		}
		// The raw JSON text is returned unchanged next to the fields extracted from it.
		item.put("vgnextproperties", request.getAttribute("vgnextproperties"));
		data.put("item", item);
	}
}
