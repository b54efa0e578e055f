// Stand-in for the CMS host: a component manager: gives the component of a config store node of its environment.
package com.garderen.config.client.mgr;

import com.garderen.config.client.common.ConfigException;
import com.garderen.config.client.common.IConfigSpaceCS;
import com.garderen.config.client.component.ConfigComponent;
import com.garderen.config.client.data.ConfigNode;

public class ComponentMgrBase {
	private IComponentMgrEnv componentMgrEnv;

	public void setComponentMgrEnv(IComponentMgrEnv componentMgrEnv) {
		this.componentMgrEnv = componentMgrEnv;
	}

	/** The component of the node at this path, or null if there is none. */
	public ConfigComponent getComponent(String configId) throws ConfigException {
		IConfigSpaceCS space = componentMgrEnv.getIConfigSpace();
		ConfigNode node = space.getNode(configId);
		return node == null ? null : ConfigComponent.forNode(node, space);
	}
}
