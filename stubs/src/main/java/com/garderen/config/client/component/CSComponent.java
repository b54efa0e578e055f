// Stand-in for the CMS host: the config server's component, the node "/cs", and its agents.
package com.garderen.config.client.component;

import com.garderen.config.client.common.CComMsg;
import com.garderen.config.client.common.ConfigException;
import com.garderen.config.client.common.IConfigSpaceCS;
import com.garderen.config.client.data.ConfigNode;

import java.util.ArrayList;
import java.util.List;

public class CSComponent extends ConfigComponent {
	static final String PATH = "/cs";

	public CSComponent(String configId, String type, IConfigSpaceCS configSpace) {
		super(configId, type, configSpace);
	}

	public static CSComponent getCSComponent(IConfigSpaceCS space) throws ConfigException {
		ConfigNode node = space.getNode(PATH);
		if (node == null) {
			throw new ConfigException(CComMsg.getMsgObject("NoSuchNode", PATH));
		}
		return new CSComponent(PATH, node.getNodeType(), space);
	}

	/** The components of the process nodes, in path order. */
	public CSAgentComponent[] getConfigAgents() throws ConfigException {
		List<CSAgentComponent> list = new ArrayList<>();
		for (ConfigNode node : configSpace.getNodes()) {
			if (node.isProcessNode()) {
				list.add(new CSAgentComponent(node.getNodePath(), node.getNodeType(), configSpace));
			}
		}
		return list.toArray(new CSAgentComponent[0]);
	}
}
