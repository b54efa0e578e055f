// Stand-in for the CMS host: a service provider registered with the console: a config store node of type "vmc.sp".
package com.garderen.as.config.component;

import com.garderen.config.client.common.ConfigException;
import com.garderen.config.client.common.IConfigSpaceCS;
import com.garderen.config.client.component.ConfigComponent;

public class ServiceProviderComponent extends ConfigComponent {
	public static final String TYPE = "vmc.sp";

	public ServiceProviderComponent(String configId, IConfigSpaceCS configSpace) {
		super(configId, TYPE, configSpace);
	}

	/** Variable CLASS_NAME: the provider's class. */
	public String getClassName() throws ConfigException {
		return getVariableValue("CLASS_NAME");
	}

	/** Variable DISPLAY_NAME. */
	public String getDisplayName() throws ConfigException {
		return getVariableValue("DISPLAY_NAME");
	}
}
