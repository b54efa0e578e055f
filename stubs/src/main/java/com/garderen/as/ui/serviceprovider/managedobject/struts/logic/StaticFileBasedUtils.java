// Stand-in for the CMS host: the static file that a property page edits (the page's object id), kept on the page.
package com.garderen.as.ui.serviceprovider.managedobject.struts.logic;

import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.client.javabean.StaticFile;
import com.garderen.as.ui.common.property.PropertyPage;
import com.garderen.util.VgnException;

public class StaticFileBasedUtils {
	private static final String STATIC_FILE = StaticFileBasedUtils.class.getName() + ".staticFile";

	/** The static file of the page's object id, loaded once per page; null for a new object or an id of another kind. */
	public static StaticFile getStaticFile(PropertyPage page) {
		if (page.isNewObject()) {
			return null;
		}
		if (page.getAttribute(STATIC_FILE) == null) {
			try {
				ManagedObject mo = ManagedObject.findByContentManagementId(new ManagedObjectVCMRef(page.getObjectId()));
				page.setAttribute(STATIC_FILE, mo instanceof StaticFile ? mo : null);
			} catch (VgnException e) {
				throw new IllegalStateException(e);
			}
		}
		return (StaticFile) page.getAttribute(STATIC_FILE);
	}
}
