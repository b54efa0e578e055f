/*
 * Supplies ObjectEditorSheet with the managed object stored on the page under "VgnSite"; this
 * class never loads or stores that object itself.
 */
package com.garderen.otm.struts.form;

import com.garderen.as.client.javabean.ManagedObject;

public class SiteObjectEditorSheet extends ObjectEditorSheet
{

	/* (non-Javadoc)
	 * @see com.garderen.otm.struts.form.ObjectEditorSheet#getManagedObject()
	 */
	@Override
	protected ManagedObject getManagedObject() {
		 ManagedObject mo = (ManagedObject) _page.getAttribute("VgnSite");

		 return mo;
	}

}
