// Stand-in for the CMS host: a reference to a site by its id.
package com.garderen.as.client.common.ref;

import com.garderen.as.client.common.RequestParameters;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.client.javabean.Site;

import java.rmi.RemoteException;

public class SiteRef extends ManagedObjectVCMRef {
	public SiteRef(String id) {
		super(id);
	}

	public SiteRef(Site site) {
		super(site.getContentManagementId().getId());
	}

	/** The site; a site is found in the process, so no remote failure can occur. */
	public ManagedObject retrieveManagedObject(RequestParameters rp) throws ApplicationException {
		try {
			return ManagedObject.findByContentManagementId(asManagedObjectRef(), rp);
		} catch (ValidationException e) {
			throw ApplicationException.getOne(this, e);
		}
	}

	public Site getSite() throws ApplicationException, RemoteException {
		return (Site) retrieveManagedObject();
	}
}
