// Stand-in for the CMS host: a config store node seen as a component: its variables and the components it includes.
package com.garderen.config.client.component;

import com.garderen.config.client.common.ConfigException;
import com.garderen.config.client.common.IConfigSpaceCS;
import com.garderen.config.client.data.ConfigNode;
import com.garderen.config.client.data.ConfigRelation;
import com.garderen.config.client.data.ConfigVariable;
import com.garderen.util.MsgObject;

public class ConfigComponent {
	protected final String configId;
	protected final String type;
	protected final IConfigSpaceCS configSpace;

	public ConfigComponent(String configId, String type, IConfigSpaceCS configSpace) {
		this.configId = configId;
		this.type = type;
		this.configSpace = configSpace;
	}

	/** The component of the node's class: product, agent (process) or the "/cs" server node, else a plain one. */
	public static ConfigComponent forNode(ConfigNode node, IConfigSpaceCS space) {
		String path = node.getNodePath();
		if (node.isProductNode()) {
			return new CSProductComponent(path, node.getNodeType(), space);
		} else if (node.isProcessNode()) {
			return new CSAgentComponent(path, node.getNodeType(), space);
		} else if (CSComponent.PATH.equals(path)) {
			return new CSComponent(path, node.getNodeType(), space);
		}
		return new ConfigComponent(path, node.getNodeType(), space);
	}

	public String getConfigId() {
		return configId;
	}

	public String getType() {
		return type;
	}

	public IConfigSpaceCS getIConfigSpace() {
		return configSpace;
	}

	/** The node's label, or the config id when it has none. */
	public String getLabel() throws ConfigException {
		ConfigNode node = configSpace.getNode(configId);
		return node == null || node.getLabel() == null ? configId : node.getLabel();
	}

	/** The stand-in's nodes carry no catalogued label, only the plain one of getLabel(). */
	public MsgObject getLabelMsgObj() throws ConfigException {
		return null;
	}

	public ConfigComponent[] getIncludedComponents() throws ConfigException {
		String[] paths = configSpace.getNodePathsRelatedTo(configId, ConfigRelation.PHYSICAL_INCLUSION);
		ConfigComponent[] ret = new ConfigComponent[paths.length];
		for (int i = 0; i < paths.length; i++) {
			ret[i] = forNode(configSpace.getNode(paths[i]), configSpace);
		}
		return ret;
	}

	/** The run value of the component's variable, or null if it has no such variable. */
	public String getVariableValue(String name) throws ConfigException {
		for (ConfigVariable v : configSpace.getVariables(configId, true)) {
			if (v.getName().equals(name)) {
				return v.getRunValue();
			}
		}
		return null;
	}

	public void setVariableValue(String name, String value) throws ConfigException {
		ConfigVariable v = new ConfigVariable();
		v.setNodePath(configId);
		v.setName(name);
		v.setValue(value, false);
		configSpace.setVariable(v);
	}

	public void delete() throws ConfigException {
		configSpace.deleteNode(configId);
	}
}
