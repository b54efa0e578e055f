// Stand-in for the CMS host: whether the config store holds changes not pushed, or pushed and not committed.
package com.garderen.config.client.data;

public class ConfigNodeState {
	private final boolean changed;
	private final boolean pushed;

	public ConfigNodeState(boolean changed, boolean pushed) {
		this.changed = changed;
		this.pushed = pushed;
	}

	public boolean isChanged() {
		return changed;
	}

	public boolean isPushed() {
		return pushed;
	}
}
