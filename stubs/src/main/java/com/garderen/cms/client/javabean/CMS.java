// Stand-in for the CMS host: the older CMS client API over the in-memory repository and the seed's <workflow> elements.
package com.garderen.cms.client.javabean;

import com.garderen.as.client.common.ManagedObjectDBQuery;
import com.garderen.as.client.common.ManagedObjectWhereClause;
import com.garderen.as.client.common.ref.ManagedObjectVCMRef;
import com.garderen.as.client.exception.ASException;
import com.garderen.as.client.javabean.IPagingList;
import com.garderen.as.client.javabean.ManagedObject;
import com.garderen.as.client.javabean.QueryManager;
import com.garderen.as.client.javabean.Repository;
import com.garderen.cms.client.common.CMSException;
import com.garderen.cms.client.common.ObjectId;
import com.garderen.cms.client.common.StaticFileBundle;
import com.garderen.cms.client.common.StaticFileBundleFlags;
import com.garderen.util.CustomerMsg;
import com.garderen.util.StringQueryOp;

import java.rmi.RemoteException;

import org.w3c.dom.Element;

public class CMS {
	/** The workflow definition of this id; CMSException if there is none. */
	public Object findObjectById(ObjectId id) throws CMSException, RemoteException {
		for (Element e : Repository.get().seedElement("workflow")) {
			if (e.getAttribute("id").equals(id.getId())) {
				return new WfDefinition(id, e.getAttribute("name"));
			}
		}
		throw new CMSException(CustomerMsg.getMsgObject("No object with id " + id));
	}

	/** The id of the object named as the last segment of the path, in the project named by the rest; null if none. */
	public ObjectId findObjectIdByProjectPath(String path) throws CMSException, RemoteException {
		int slash = path.lastIndexOf('/');
		String project = path.substring(0, slash);
		ManagedObjectWhereClause where = new ManagedObjectWhereClause();
		where.checkName(StringQueryOp.EQUAL, path.substring(slash + 1));
		ManagedObjectDBQuery query = new ManagedObjectDBQuery();
		query.addWhereClause(where);
		try {
			IPagingList found = QueryManager.execute(query);
			for (int i = 0; i < found.size(); i++) {
				ManagedObject mo = (ManagedObject) found.get(i);
				if (project.equals(mo.getProjectPath())) {
					return new ObjectId(mo.getContentManagementId().getId());
				}
			}
		} catch (ASException e) {
			throw new CMSException(e.getMsgObject());
		}
		return null;
	}

	/** The bundle of the static file of this id; CMSException if there is none. */
	public StaticFileBundle getBundle(ObjectId id, StaticFileBundleFlags flags) throws CMSException, RemoteException {
		try {
			ManagedObject mo = ManagedObject.findByContentManagementId(new ManagedObjectVCMRef(id.getId()));
			if (mo instanceof com.garderen.as.client.javabean.StaticFile) {
				return new StaticFileBundle(id, mo.getName(), ((com.garderen.as.client.javabean.StaticFile) mo).getPlacementPath());
			}
		} catch (ASException e) {
			throw new CMSException(e.getMsgObject());
		}
		throw new CMSException(CustomerMsg.getMsgObject("No static file with id " + id));
	}
}
