// Stand-in for the CMS host: the process manager of a workflow definition, which carries the workflow's name.
package com.garderen.cms.client.javabean;

import com.garderen.cms.client.common.WfProcessMgrBundle;
import com.garderen.cms.client.common.WfProcessMgrBundleFlags;

public class WfProcessMgr {
	private final WfProcessMgrBundle bundle;

	WfProcessMgr(WfProcessMgrBundle bundle) {
		this.bundle = bundle;
	}

	public WfProcessMgrBundle getBundle(WfProcessMgrBundleFlags flags) {
		return bundle;
	}
}
