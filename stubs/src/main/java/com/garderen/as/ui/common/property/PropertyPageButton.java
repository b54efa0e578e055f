// Stand-in for the CMS host: a button of a property page, naming its command and the command object that handles it.
package com.garderen.as.ui.common.property;

import com.garderen.as.ui.common.property.commands.RefreshCommand;

public class PropertyPageButton {
	private final String command;
	private final RefreshCommand handler;
	private String label;
	private String onclick;
	private boolean visible = true;
	private boolean enabled = true;
	private boolean enabledOnDirty = true;

	public PropertyPageButton(String command, String label, RefreshCommand handler) {
		this.command = command;
		this.label = label;
		this.handler = handler;
	}

	public String getCommand() {
		return command;
	}

	public RefreshCommand getHandler() {
		return handler;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getOnclick() {
		return onclick;
	}

	public void setOnclick(String onclick) {
		this.onclick = onclick;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabledOnDirty() {
		return enabledOnDirty;
	}

	public void setEnabledOnDirty(boolean enabledOnDirty) {
		this.enabledOnDirty = enabledOnDirty;
	}
}
