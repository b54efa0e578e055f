// Stand-in for the CMS host: a node of the config store, named by its path.
package com.garderen.config.client.data;

public class ConfigNode {
	private String nodePath;
	private String nodeType;
	private String label;
	private boolean processNode;
	private boolean productNode;
	private ConfigNodeState state = new ConfigNodeState(false, false);

	public String getNodePath() {
		return nodePath;
	}

	public void setNodePath(String nodePath) {
		this.nodePath = nodePath;
	}

	/** The last segment of the path. */
	public String getName() {
		return nodePath.substring(nodePath.lastIndexOf('/') + 1);
	}

	public String getNodeType() {
		return nodeType;
	}

	public void setNodeType(String nodeType) {
		this.nodeType = nodeType;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public boolean isProcessNode() {
		return processNode;
	}

	public void setIsProcessNode(boolean processNode) {
		this.processNode = processNode;
	}

	public boolean isProductNode() {
		return productNode;
	}

	public void setIsProductNode(boolean productNode) {
		this.productNode = productNode;
	}

	public ConfigNodeState getState() {
		return state;
	}

	public void setState(ConfigNodeState state) {
		this.state = state;
	}
}
