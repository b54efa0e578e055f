// Stand-in for the CMS host: the action method a new-console request calls.
package com.garderen.ui.core.action;

public class Method {
	private final String name;

	public Method(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
