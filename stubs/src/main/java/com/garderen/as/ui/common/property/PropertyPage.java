// Stand-in for the CMS host: a property page form bean holding its sheets, buttons, edited object and page attributes.
package com.garderen.as.ui.common.property;

import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.ui.common.property.events.ISubmitEventNotifier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.struts.action.ActionForm;

public class PropertyPage extends ActionForm {
	private final Map attributes = new HashMap();
	private final List buttonList = new ArrayList();
	private PropertySheet[] sheets = new PropertySheet[0];
	private int selectedSheet;
	private String objectId;
	private String objectName;
	private boolean newObject;
	private String cmd;
	private Object baseObject;
	private ISubmitEventNotifier submitEventNotifier;
	private final StringBuffer headerHtml = new StringBuffer();
	private boolean refreshCallingWindow;
	private boolean propertiesClose;

	public Object getAttribute(String name) {
		return attributes.get(name);
	}

	public void setAttribute(String name, Object value) {
		attributes.put(name, value);
	}

	public void removeAttribute(String name) {
		attributes.remove(name);
	}

	public Map getAttributes() {
		return attributes;
	}

	public PropertySheet[] getSheets() {
		return sheets;
	}

	/** The page takes the sheets; each base sheet gets this page as its _page. */
	public void setSheets(PropertySheet[] sheets) {
		this.sheets = sheets;
		for (int i = 0; i < sheets.length; i++) {
			if (sheets[i] instanceof BasePropertySheet) {
				((BasePropertySheet) sheets[i])._page = this;
			}
		}
		if (selectedSheet >= sheets.length) {
			selectedSheet = 0;
		}
	}

	/** The first sheet that is an instance of the given class, or null. */
	public PropertySheet getSheet(Class sheetClass) {
		for (int i = 0; i < sheets.length; i++) {
			if (sheetClass.isInstance(sheets[i])) {
				return sheets[i];
			}
		}
		return null;
	}

	public PropertySheet getSelectedSheet() {
		return sheets.length == 0 ? null : sheets[selectedSheet];
	}

	public int getSelectedSheetIndex() {
		return selectedSheet;
	}

	public void setSelectedSheetIndex(int selectedSheet) {
		this.selectedSheet = selectedSheet;
	}

	public List getButtonList() {
		return buttonList;
	}

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
		this.baseObject = null;
	}

	public String getObjectName() {
		return objectName;
	}

	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}

	public boolean isNewObject() {
		return newObject;
	}

	public void setNewObject(boolean newObject) {
		this.newObject = newObject;
	}

	/** True when a sheet of the page holds unsaved changes. */
	public boolean isDirty() {
		for (int i = 0; i < sheets.length; i++) {
			if (sheets[i].isDirty()) {
				return true;
			}
		}
		return false;
	}

	/** The command being run, a Struts form property ("cmd" parameter). */
	public String getCmd() {
		return cmd;
	}

	public void setCmd(String cmd) {
		this.cmd = cmd;
	}

	/** The edited object: the one set on the page, else the saved object with the page's id. */
	public Object getBaseObject() throws ApplicationException, AuthorizationException, ValidationException {
		if (baseObject == null && !newObject && objectId != null && objectId.length() > 0) {
			baseObject = ManagedObject.findByContentManagementId(new ManagedObjectVCMRef(objectId));
		}
		return baseObject;
	}

	public void setBaseObject(Object baseObject) {
		this.baseObject = baseObject;
	}

	public ISubmitEventNotifier getSubmitEventNotifier() {
		return submitEventNotifier;
	}

	public void setSubmitEventNotifier(ISubmitEventNotifier submitEventNotifier) {
		this.submitEventNotifier = submitEventNotifier;
	}

	public void addHeaderHtml(String html) {
		if (html != null) {
			headerHtml.append(html);
		}
	}

	public String getHeaderHtml() {
		return headerHtml.toString();
	}

	public boolean isRefreshCallingWindow() {
		return refreshCallingWindow;
	}

	public void setRefreshCallingWindow(boolean refreshCallingWindow) {
		this.refreshCallingWindow = refreshCallingWindow;
	}

	public boolean isPropertiesClose() {
		return propertiesClose;
	}

	public void setPropertiesClose(boolean propertiesClose) {
		this.propertiesClose = propertiesClose;
	}
}
