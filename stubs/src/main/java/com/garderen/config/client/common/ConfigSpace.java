// Stand-in for the CMS host: the one in-memory config store, filled from the seed's <config> elements.
package com.garderen.config.client.common;

import com.garderen.as.client.javabean.Repository;
import com.garderen.config.client.data.ConfigNode;
import com.garderen.config.client.data.ConfigNodeState;
import com.garderen.config.client.data.ConfigRelation;
import com.garderen.config.client.data.ConfigVariable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ConfigSpace implements IConfigSpaceCS {
	private static ConfigSpace instance;

	private Map<String, ConfigNode> nodes = new TreeMap<>();
	/** Variables by full path, in the order they were set. */
	private Map<String, ConfigVariable> variables = new LinkedHashMap<>();
	/** Relations as {from, to, type}. */
	private List<String[]> relations = new ArrayList<>();
	private ConfigSpace committed;
	private boolean changed;
	private boolean pushed;

	/**
	 * The store, read on first use from the seed's elements
	 * {@code <config path="/cs/cfs/jndi" type="common.jndi" label=".." product="true" process="true">}
	 * holding {@code <variable name="HOST" default=".." readOnly="true" encrypted="true">value</variable>}.
	 * Each node is included by the nearest node above its path.
	 */
	public static synchronized ConfigSpace get() {
		if (instance == null) {
			ConfigSpace space = new ConfigSpace();
			for (Element e : Repository.get().seedElement("config")) {
				ConfigNode node = new ConfigNode();
				node.setNodePath(e.getAttribute("path"));
				node.setNodeType(e.hasAttribute("type") ? e.getAttribute("type") : null);
				node.setLabel(e.hasAttribute("label") ? e.getAttribute("label") : null);
				node.setIsProductNode("true".equals(e.getAttribute("product")));
				node.setIsProcessNode("true".equals(e.getAttribute("process")));
				space.nodes.put(node.getNodePath(), node);
				NodeList vars = e.getElementsByTagName("variable");
				for (int i = 0; i < vars.getLength(); i++) {
					Element ve = (Element) vars.item(i);
					ConfigVariable v = new ConfigVariable();
					v.setNodePath(node.getNodePath());
					v.setName(ve.getAttribute("name"));
					v.setValue(ve.getTextContent(), "true".equals(ve.getAttribute("encrypted")));
					v.setRunValue(v.getConfigValue());
					v.setRevertValue(v.getConfigValue());
					v.setDefaultValue(ve.hasAttribute("default") ? ve.getAttribute("default") : null);
					v.setReadOnly("true".equals(ve.getAttribute("readOnly")));
					space.variables.put(v.getFullPath(), v);
				}
			}
			for (String path : space.nodes.keySet()) {
				for (String p = parentOf(path); p != null; p = parentOf(p)) {
					if (space.nodes.containsKey(p)) {
						space.relations.add(new String[] {p, path, ConfigRelation.PHYSICAL_INCLUSION});
						break;
					}
				}
			}
			space.committed = space.copy();
			instance = space;
		}
		return instance;
	}

	private static String parentOf(String path) {
		int i = path.lastIndexOf('/');
		return i <= 0 ? (path.length() > 1 ? "/" : null) : path.substring(0, i);
	}

	private ConfigSpace copy() {
		ConfigSpace c = new ConfigSpace();
		for (ConfigNode n : nodes.values()) {
			ConfigNode m = new ConfigNode();
			m.setNodePath(n.getNodePath());
			m.setNodeType(n.getNodeType());
			m.setLabel(n.getLabel());
			m.setIsProcessNode(n.isProcessNode());
			m.setIsProductNode(n.isProductNode());
			c.nodes.put(m.getNodePath(), m);
		}
		for (ConfigVariable v : variables.values()) {
			c.variables.put(v.getFullPath(), v.copy());
		}
		c.relations.addAll(relations);
		return c;
	}

	public synchronized ConfigNode getNode(String nodePath) {
		ConfigNode node = nodes.get(nodePath);
		if (node == null && "/".equals(nodePath)) {
			node = new ConfigNode();
			node.setNodePath("/");
		}
		if (node != null) {
			node.setState(new ConfigNodeState(changed, pushed));
		}
		return node;
	}

	public synchronized ConfigNode[] getNodes() {
		return nodes.values().toArray(new ConfigNode[0]);
	}

	public synchronized void createNode(ConfigNode node) throws ConfigException {
		if (nodes.containsKey(node.getNodePath())) {
			throw new ConfigException(CComMsg.getMsgObject("NodeExists", node.getNodePath()));
		}
		nodes.put(node.getNodePath(), node);
		changed = true;
	}

	public synchronized void deleteNode(String nodePath) throws ConfigException {
		if (!nodes.containsKey(nodePath)) {
			throw new ConfigException(CComMsg.getMsgObject("NoSuchNode", nodePath));
		}
		for (String child : getNodePathsRelatedTo(nodePath, ConfigRelation.PHYSICAL_INCLUSION)) {
			deleteNode(child);
		}
		nodes.remove(nodePath);
		variables.values().removeIf(v -> v.getNodePath().equals(nodePath));
		relations.removeIf(r -> r[0].equals(nodePath) || r[1].equals(nodePath));
		changed = true;
	}

	public synchronized ConfigVariable getVariable(String fullPath, boolean resolve) throws ConfigException {
		ConfigVariable v = variables.get(fullPath);
		if (v == null) {
			throw new ConfigException(CComMsg.getMsgObject("NoSuchVariable", fullPath));
		}
		return v;
	}

	public synchronized ConfigVariable[] getVariables(String nodePath, boolean resolve) {
		List<ConfigVariable> list = new ArrayList<>();
		for (ConfigVariable v : variables.values()) {
			if (v.getNodePath().equals(nodePath)) {
				list.add(v);
			}
		}
		return list.toArray(new ConfigVariable[0]);
	}

	public synchronized void setVariable(ConfigVariable variable) throws ConfigException {
		if (!nodes.containsKey(variable.getNodePath())) {
			throw new ConfigException(CComMsg.getMsgObject("NoSuchNode", variable.getNodePath()));
		}
		ConfigVariable v = variables.get(variable.getFullPath());
		if (v == null) {
			v = variable.copy();
			variables.put(v.getFullPath(), v);
		}
		v.setValue(variable.getConfigValue(), variable.getEncrypted());
		changed = true;
	}

	public synchronized String[] getNodePathsRelatedFrom(String nodePath, String nodeType, String relationType, boolean recursive) {
		List<String> list = new ArrayList<>();
		for (String[] r : relations) {
			if (r[1].equals(nodePath) && r[2].equals(relationType)
					&& (nodeType == null || nodeType.equals(nodes.get(r[0]).getNodeType()))) {
				list.add(r[0]);
				if (recursive) {
					for (String p : getNodePathsRelatedFrom(r[0], nodeType, relationType, true)) {
						list.add(p);
					}
				}
			}
		}
		return list.toArray(new String[0]);
	}

	public synchronized String[] getNodePathsRelatedTo(String nodePath, String relationType) {
		List<String> list = new ArrayList<>();
		for (String[] r : relations) {
			if (r[0].equals(nodePath) && r[2].equals(relationType)) {
				list.add(r[1]);
			}
		}
		return list.toArray(new String[0]);
	}

	public synchronized void createAssociation(String fromPath, String toPath, String relationType) throws ConfigException {
		if (!nodes.containsKey(fromPath) || !nodes.containsKey(toPath)) {
			throw new ConfigException(CComMsg.getMsgObject("NoSuchNode", nodes.containsKey(fromPath) ? toPath : fromPath));
		}
		relations.add(new String[] {fromPath, toPath, relationType});
		changed = true;
	}

	public synchronized void push() {
		for (ConfigVariable v : variables.values()) {
			v.setRunValue(v.getConfigValue());
		}
		pushed = pushed || changed;
		changed = false;
	}

	public synchronized void commit(boolean pushFirst) {
		if (pushFirst) {
			push();
		}
		for (ConfigVariable v : variables.values()) {
			v.setRevertValue(v.getRunValue());
		}
		committed = copy();
		changed = false;
		pushed = false;
		writeSeed();
	}

	/** Puts the committed store in place of the seed's <config> elements, which the repository writes back (cms.save). */
	private void writeSeed() {
		List<Element> old = Repository.get().seedElement("config");
		if (old.isEmpty()) {
			return;
		}
		Node root = old.get(0).getParentNode();
		for (Element e : old) {
			root.removeChild(e);
		}
		Document doc = root.getOwnerDocument();
		for (ConfigNode node : nodes.values()) {
			Element e = doc.createElement("config");
			e.setAttribute("path", node.getNodePath());
			if (node.getNodeType() != null) {
				e.setAttribute("type", node.getNodeType());
			}
			if (node.getLabel() != null) {
				e.setAttribute("label", node.getLabel());
			}
			e.setAttribute("product", String.valueOf(node.isProductNode()));
			e.setAttribute("process", String.valueOf(node.isProcessNode()));
			for (ConfigVariable v : getVariables(node.getNodePath(), false)) {
				Element ve = doc.createElement("variable");
				ve.setAttribute("name", v.getName());
				if (v.getDefaultValue() != null) {
					ve.setAttribute("default", v.getDefaultValue());
				}
				ve.setAttribute("readOnly", String.valueOf(v.getReadOnly()));
				ve.setAttribute("encrypted", String.valueOf(v.getEncrypted()));
				ve.setTextContent(v.getRunValue());
				e.appendChild(ve);
			}
			root.appendChild(e);
		}
	}

	public synchronized void revert() {
		ConfigSpace c = committed.copy();
		nodes = c.nodes;
		variables = c.variables;
		relations = c.relations;
		changed = false;
		pushed = false;
	}
}
