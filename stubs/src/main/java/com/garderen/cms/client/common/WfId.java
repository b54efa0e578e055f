// Stand-in for the CMS host: the id of a workflow object.
package com.garderen.cms.client.common;

public class WfId extends ObjectId {
	public WfId(String id) {
		super(id);
	}
}
