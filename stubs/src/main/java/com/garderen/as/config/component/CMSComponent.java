// Stand-in for the CMS host: where the CMS server listens, settings "cms.host" and "cms.port".
package com.garderen.as.config.component;

import com.garderen.as.config.ConfigUtil;

public class CMSComponent {
	public String getHost() {
		return ConfigUtil.getSetting("cms.host");
	}

	public int getPort() {
		return Integer.parseInt(ConfigUtil.getSetting("cms.port"));
	}
}
