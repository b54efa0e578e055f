// Stand-in for the CMS host: the component of a process node, an agent of the config server.
package com.garderen.config.client.component;

import com.garderen.config.client.common.IConfigSpaceCS;

public class CSAgentComponent extends ConfigComponent {
	public CSAgentComponent(String configId, String type, IConfigSpaceCS configSpace) {
		super(configId, type, configSpace);
	}
}
