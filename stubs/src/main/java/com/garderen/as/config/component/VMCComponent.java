// Stand-in for the CMS host: the console's own settings: instance name, config store, system project display, CMS server.
package com.garderen.as.config.component;

import com.garderen.as.config.ConfigUtil;
import com.garderen.config.client.common.ConfigException;
import com.garderen.config.client.common.ConfigSpace;
import com.garderen.config.client.common.IConfigSpaceCS;

public class VMCComponent {
	/** Setting "vmc.instanceName", "&lt;host&gt;/&lt;component&gt;". */
	public String getInstanceName() throws ConfigException {
		return ConfigUtil.getSetting("vmc.instanceName");
	}

	public IConfigSpaceCS getIConfigSpace() throws ConfigException {
		return ConfigSpace.get();
	}

	/** Setting "vmc.showSystemProject". */
	public boolean isShowSystemProject() throws ConfigException {
		return Boolean.parseBoolean(ConfigUtil.getSetting("vmc.showSystemProject"));
	}

	public CMSComponent getCMSComponent() throws ConfigException {
		return new CMSComponent();
	}
}
