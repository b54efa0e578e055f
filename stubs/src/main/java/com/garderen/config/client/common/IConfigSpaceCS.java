// Stand-in for the CMS host: the config store: a tree of typed nodes holding variables, with inclusion relations.
package com.garderen.config.client.common;

import com.garderen.config.client.data.ConfigNode;
import com.garderen.config.client.data.ConfigVariable;

public interface IConfigSpaceCS {
	/** The node at this path, or null if there is none. */
	ConfigNode getNode(String nodePath) throws ConfigException;

	/** Every node, in path order. */
	ConfigNode[] getNodes() throws ConfigException;

	void createNode(ConfigNode node) throws ConfigException;

	/** Removes the node, the nodes it includes, their variables and relations. */
	void deleteNode(String nodePath) throws ConfigException;

	ConfigVariable getVariable(String fullPath, boolean resolve) throws ConfigException;

	ConfigVariable[] getVariables(String nodePath, boolean resolve) throws ConfigException;

	/** Sets the variable's value as its config value, to take effect at the next push. */
	void setVariable(ConfigVariable variable) throws ConfigException;

	/** Paths of the nodes (of nodeType, or of any type when null) that hold a relation of this type to nodePath. */
	String[] getNodePathsRelatedFrom(String nodePath, String nodeType, String relationType, boolean recursive) throws ConfigException;

	/** Paths of the nodes that nodePath holds a relation of this type to. */
	String[] getNodePathsRelatedTo(String nodePath, String relationType) throws ConfigException;

	void createAssociation(String fromPath, String toPath, String relationType) throws ConfigException;

	/** Puts the config values into effect as run values. */
	void push() throws ConfigException;

	/** Keeps the current state as the one revert() returns to. */
	void commit(boolean pushFirst) throws ConfigException;

	/** Returns to the state of the last commit. */
	void revert() throws ConfigException;
}
