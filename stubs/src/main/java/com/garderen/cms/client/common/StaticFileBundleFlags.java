// Stand-in for the CMS host: which fields of a static file's bundle are asked for; the stand-in fills them all.
package com.garderen.cms.client.common;

public class StaticFileBundleFlags {
	public void setPlacementPath() {
	}
}
