// Stand-in for the CMS host: a named value of a config store node: set (config), in effect (run), default and last committed (revert) values.
package com.garderen.config.client.data;

public class ConfigVariable {
	private String nodePath;
	private String name;
	private String configValue;
	private String runValue;
	private String defaultValue;
	private String revertValue;
	private boolean encrypted;
	private boolean readOnly;

	public ConfigVariable copy() {
		ConfigVariable v = new ConfigVariable();
		v.nodePath = nodePath;
		v.name = name;
		v.configValue = configValue;
		v.runValue = runValue;
		v.defaultValue = defaultValue;
		v.revertValue = revertValue;
		v.encrypted = encrypted;
		v.readOnly = readOnly;
		return v;
	}

	public String getNodePath() {
		return nodePath;
	}

	public void setNodePath(String nodePath) {
		this.nodePath = nodePath;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** The node path and the name, such as "/cs/cfs/jndi/HOST". */
	public String getFullPath() {
		return nodePath + "/" + name;
	}

	/** Sets the config value, which a push puts into effect. */
	public void setValue(String value, boolean encrypted) {
		this.configValue = value;
		this.encrypted = encrypted;
	}

	public String getConfigValue() {
		return configValue;
	}

	public String getRunValue() {
		return runValue;
	}

	public void setRunValue(String runValue) {
		this.runValue = runValue;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public String getRevertValue() {
		return revertValue;
	}

	public void setRevertValue(String revertValue) {
		this.revertValue = revertValue;
	}

	public boolean getEncrypted() {
		return encrypted;
	}

	public boolean getReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}
}
