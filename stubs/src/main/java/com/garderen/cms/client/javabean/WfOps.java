// Stand-in for the CMS host: workflow operations over the seed's workflows.
package com.garderen.cms.client.javabean;

import com.garderen.cms.client.common.CMSException;
import com.garderen.cms.client.common.WfId;

import java.rmi.RemoteException;

public class WfOps {
	/** The workflow of this id; CMSException if there is none. */
	public WfDefinition getProcess(WfId id) throws CMSException, RemoteException {
		return (WfDefinition) new CMS().findObjectById(id);
	}
}
