// Stand-in for the CMS host: the application server's settings: static-file docroot and its deployment server (CDS).
package com.garderen.as.config.component;

import com.garderen.as.config.ConfigUtil;
import com.garderen.config.client.common.ConfigException;

public class ASComponent {
	/** Setting "staticFile.placementPath": the docroot the static files are placed under. */
	public String getStaticFilePlacementPath() throws ConfigException {
		return ConfigUtil.getSetting("staticFile.placementPath");
	}

	public CDSComponent getCDSComponent() {
		return new CDSComponent();
	}
}
