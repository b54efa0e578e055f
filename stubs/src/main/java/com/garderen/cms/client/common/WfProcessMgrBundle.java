// Stand-in for the CMS host: the id and name of a workflow process manager.
package com.garderen.cms.client.common;

public class WfProcessMgrBundle extends RecordBundle {
	public WfProcessMgrBundle(ObjectId id, String name) {
		super(id, name);
	}
}
