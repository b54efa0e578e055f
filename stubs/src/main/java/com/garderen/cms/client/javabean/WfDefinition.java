// Stand-in for the CMS host: a workflow definition, a seed element <workflow id=".." name="path/of/process"/>.
package com.garderen.cms.client.javabean;

import com.garderen.cms.client.common.ObjectId;
import com.garderen.cms.client.common.WfProcessMgrBundle;

public class WfDefinition {
	private final WfProcessMgr processMgr;

	WfDefinition(ObjectId id, String name) {
		processMgr = new WfProcessMgr(new WfProcessMgrBundle(id, name));
	}

	public WfProcessMgr getProcessMgr() {
		return processMgr;
	}
}
