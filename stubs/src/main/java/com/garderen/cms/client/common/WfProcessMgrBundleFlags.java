// Stand-in for the CMS host: which fields of a workflow process manager's bundle are asked for; the stand-in fills them all.
package com.garderen.cms.client.common;

public class WfProcessMgrBundleFlags {
	public void setName() {
	}
}
