// Stand-in for the CMS host: the deployment server's resources, set as "resource.<type>.<name>.<VARIABLE>" in cms-host.properties.
package com.garderen.as.config.component;

import com.garderen.as.config.ConfigUtil;
import com.garderen.config.client.component.ConfigComponent;

public class CDSComponent {
	/** The resource of this type and name, or null if no variable of it is set. */
	public ConfigComponent getResource(String type, String name) {
		String prefix = "resource." + type + "." + name + ".";
		if (!ConfigUtil.hasSettings(prefix)) {
			return null;
		}
		return new ConfigComponent(name, type, null) {
			public String getVariableValue(String variable) {
				return ConfigUtil.getSetting(prefix + variable);
			}
		};
	}
}
